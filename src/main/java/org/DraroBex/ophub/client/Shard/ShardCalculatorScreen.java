/*
 * A calculator screen. Three text fields are read only when the button runs calculate. That method
 * normalises the item text, parses both numbers, asks ShardCalculator for both results and stores
 * them as strings. Render then draws those strings on every frame. The item field starts out
 * holding the held item's id, and a parsed target is also written to the HUD config.
 */
package org.DraroBex.ophub.client.Shard;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.DraroBex.ophub.client.OphubClient;
import org.DraroBex.ophub.client.Shop.MarketSignPriceResolver;

/**
 * Item + amount gives the shards; target shards gives the amount needed, and the target becomes
 * the HUD's shard goal. Opened from the TOOLS section with no parent, so ESC leaves it entirely.
 */
@Environment(EnvType.CLIENT)
public class ShardCalculatorScreen extends class_437 {
    private static final int PANEL_BG = -15853014;
    private static final int PANEL_BORDER = -10508840;
    private static final int TEXT_MAIN = -1708296;
    private static final int TEXT_ACCENT = -666249;

    private class_342 itemField;
    private class_342 amountField;
    private class_342 targetField;
    /**
     * "-" until computed, and whenever the field behind the line holds no number.
     */
    private String shardsResult = "-";
    private String amountResult = "-";

    public ShardCalculatorScreen() {
        super(class_2561.method_43470("Shard Rechner"));
    }

    @Override
    protected void method_25426() {
        // The layout hangs on a 200-pixel column centred across the screen, starting 80 pixels
        // above the middle. Render works out the same x and y, so both places must change
        // together.
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 2 - 80;
        itemField = this.method_37063(new class_342(this.field_22793, x, y, 200, 20, class_2561.method_43470("Item")));
        amountField = this.method_37063(new class_342(this.field_22793, x, y + 34, 200, 20, class_2561.method_43470("Menge")));
        targetField = this.method_37063(new class_342(this.field_22793, x, y + 68, 200, 20, class_2561.method_43470("Ziel-Shards")));
        // For a held oak log this fills in "oak_log", the id path without its namespace. When no
        // item is held it is empty.
        itemField.method_1852(heldItemKey());
        this.method_37063(new ModernButton(x, y + 98, 200, 20, () -> class_2561.method_43470("Berechnen"), this::calculate));
    }

    private String heldItemKey() {
        // There is no player outside a world, so the field starts empty.
        if (this.field_22787.field_1724 == null) return "";
        class_1799 stack = this.field_22787.field_1724.method_6047();
        return stack.method_7960() ? "" : class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
    }

    private void calculate() {
        // The sign resolver's normalisation: "Minecraft:Oak Log" becomes "oak_log". An empty field
        // gives null, which has no rate.
        String item = MarketSignPriceResolver.normalizeItemKey(itemField.method_1882());
        Double amount = parseNumber(amountField.method_1882());
        Double target = parseNumber(targetField.method_1882());
        // The two results are independent. A bad amount leaves "-" for shards while the target
        // line can still be filled. For example, the amount "12,5" becomes 12.5 and the shards are
        // shown with two decimals.
        shardsResult = amount == null ? "-" : String.format(Locale.ROOT, "%.2f", ShardCalculator.calculateShards(item, amount));
        amountResult = target == null ? "-" : String.valueOf(ShardCalculator.calculateAmountForShards(item, target));
        // Only a target that parses changes the goal, so clearing the field keeps the earlier
        // goal.
        if (target != null) {
            OphubClient.hud.getHudConfig().setShardGoal(target);
        }
    }

    /**
     * A comma counts as the decimal point ("12,5"); text that is no number gives null.
     */
    static Double parseNumber(String raw) {
        try {
            // Only the comma is swapped. "12,5" gives 12.5, but "1.234,5" turns into "1.234.5" and
            // gives null.
            return Double.parseDouble(raw.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 2 - 80;
        // The panel reaches 12 pixels past each side of the 200-wide column, which makes it 224
        // wide, and runs from 36 above y to 160 below it, which makes it 196 tall. The fill takes
        // corners, while the border call takes width and height.
        drawContext.method_25294(x - 12, y - 36, x + 212, y + 160, PANEL_BG);
        drawContext.method_73198(x - 12, y - 36, 224, 196, PANEL_BORDER);
        drawContext.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, y - 28, TEXT_ACCENT);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Item"), x, y - 11, TEXT_MAIN, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Menge"), x, y + 23, TEXT_MAIN, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Ziel-Shards"), x, y + 57, TEXT_MAIN, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Shards: " + shardsResult), x, y + 128, TEXT_ACCENT, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Ben\u00f6tigte Menge: " + amountResult), x, y + 142, TEXT_ACCENT, false);
        // Super is drawn last, so the fields and the button appear over the panel.
        super.method_25394(drawContext, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        // The game keeps running while the calculator is open.
        return false;
    }
}
