package org.DraroBex.ophub.client.OPDashHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.OphubClient;
import org.DraroBex.ophub.client.Shard.ShardCalculator;

@Environment(EnvType.CLIENT)
public class OPDashHUD {
    private static final int LINE_HEIGHT = 10;
    private static final int PADDING = 2;

    private final OPDashHUDConfig config;
    // Size of the last drawn box, used as the drag area. The start value gives the move screen
    // something to grab before the HUD has drawn anything.
    private int boxWidth = 100;
    private int boxHeight = LINE_HEIGHT;
    private boolean dragging = false;
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    public OPDashHUD() {
        this.config = new OPDashHUDConfig();
    }

    public OPDashHUDConfig getHudConfig() {
        return this.config;
    }

    public boolean isHudEnabled() {
        return this.config.isEnabled();
    }

    public void toggleHUD() {
        this.config.setEnabled(!this.config.isEnabled());
    }

    public static String formatMoney(double value) {
        // German grouping: 25000 gives "25.000,00". Callers add the "$".
        return String.format(Locale.GERMANY, "%,.2f", value);
    }

    public void render(class_332 context) {
        if (!this.config.isEnabled()) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        List<String> lines = this.buildLines(client);
        if (lines.isEmpty()) return;
        class_327 textRenderer = client.field_1772;
        int x = this.config.getX();
        int y = this.config.getY();
        int width = 0;
        for (String line : lines) width = Math.max(width, textRenderer.method_1727(line));
        this.boxWidth = width;
        this.boxHeight = lines.size() * LINE_HEIGHT;
        context.method_25294(x - PADDING, y - PADDING, x + this.boxWidth + PADDING, y + this.boxHeight + PADDING, 0x80000000);
        for (int i = 0; i < lines.size(); i++) {
            context.method_51433(textRenderer, lines.get(i), x, y + i * LINE_HEIGHT, 0xFFFFFFFF, true);
        }
    }

    public void renderOverlay(class_332 context) {
        this.render(context);
        class_310 client = class_310.method_1551();
        int x = this.config.getX();
        int y = this.config.getY();
        // Marks the drag area, also while the HUD itself is off or has no lines.
        context.method_25294(x, y, x + this.boxWidth, y + this.boxHeight, 0x4433AAFF);
        // The hint sits at the bottom, since the HUD's default place is the top-left corner.
        String hint = "OPDash Anzeige - Linksklick ziehen, ESC beendet";
        int hintX = (context.method_51421() - client.field_1772.method_1727(hint)) / 2;
        context.method_51433(client.field_1772, hint, hintX, context.method_51443() - 30, 0xFFFFFFFF, false);
    }

    public void startDragging(int mouseX, int mouseY) {
        int x = this.config.getX();
        int y = this.config.getY();
        if (mouseX < x || mouseX > x + this.boxWidth || mouseY < y || mouseY > y + this.boxHeight) return;
        this.dragging = true;
        // The cursor keeps its place inside the box, so the box does not jump when dragging starts.
        this.dragOffsetX = mouseX - x;
        this.dragOffsetY = mouseY - y;
    }

    public void dragTo(int mouseX, int mouseY) {
        if (!this.dragging) return;
        // The box stays under the cursor, so it cannot be dragged wholly off the screen.
        this.config.setPosition(mouseX - this.dragOffsetX, mouseY - this.dragOffsetY);
    }

    public void stopDragging() {
        this.dragging = false;
    }

    private List<String> buildLines(class_310 client) {
        List<String> lines = new ArrayList<>();
        class_1799 stack = client.field_1724.method_6047();
        // The held-item lines need an item; with an empty hand only the payouts show.
        if (!stack.method_7960()) {
            // The id's path ("oak_log") is the key the price and shard data use.
            String key = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
            int count = stack.method_7947();
            // Two decimals as in the shard calculator; the plain double would show 3 wheat as 0.30000000000000004.
            if (this.config.isShowShards()) lines.add("OPShards: " + String.format(Locale.ROOT, "%.2f", ShardCalculator.calculateShards(key, count)));
            if (this.config.isShowGoal()) lines.add("Ziel: " + ShardCalculator.calculateAmountForShards(key, this.config.getShardGoal()));
            if (this.config.isShowBuy()) lines.add("Buy: " + formatMoney(OPDashAPI.getMarketPrice(key, "BUY") * count) + "$");
            if (this.config.isShowSell()) lines.add("Sell: " + formatMoney(OPDashAPI.getMarketPrice(key, "SELL") * count) + "$");
        }
        ConfigManager payouts = OphubClient.config;
        if (this.config.isShowJobPayoutAvg()) lines.add("⌀ Payout: " + formatMoney(payouts.getAverageJobPayout()) + "$");
        if (this.config.isShowJobPayoutLast()) lines.add("Letzter Payout: " + formatMoney(payouts.getLastJobPayoutAmount()) + "$");
        if (this.config.isShowJobPayoutBest()) lines.add("Bester Payout: " + formatMoney(payouts.getBestJobPayout()) + "$");
        return lines;
    }
}
