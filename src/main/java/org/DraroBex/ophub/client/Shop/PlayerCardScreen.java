/*
 * A read-only card. Render reads the name and every stat from OphubClient.config on each frame, so
 * values recorded while the card is open show up at once. The back button and ESC both lead
 * through method_25419 to the screen given at construction.
 */
package org.DraroBex.ophub.client.Shop;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.NameTag.NameSymbolUtil;
import org.DraroBex.ophub.client.OPDashHUD.OPDashHUD;
import org.DraroBex.ophub.client.OphubClient;

/**
 * The bought PlayerCard: the own name, in the equipped prefix style if any, and the player's
 * records from the shared config.
 */
@Environment(EnvType.CLIENT)
public class PlayerCardScreen extends class_437 {
    private static final int PANEL_BG = -15722457;
    private static final int PANEL_BORDER = -10443270;
    private static final int TITLE_BG = -15260876;
    private static final int INFO_BG = -16051941;
    private static final int TEXT_MAIN = -1710101;
    private static final int TEXT_ACCENT = -340971;

    /**
     * Whatever screen was passed in, null included, becomes the next screen when this one closes.
     */
    private final class_437 parent;

    public PlayerCardScreen(class_437 parent) {
        super(class_2561.method_43470("PlayerCard"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The button is capped at 190 pixels and kept at least 10 pixels from each edge. It sits
        // at middle + 58, just below the panel, which ends at middle + 50.
        int buttonWidth = Math.min(190, this.field_22789 - 20);
        // The button calls the close method, so it takes the same path back as ESC.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Zur\u00fcck"), b -> method_25419())
            .method_46434((this.field_22789 - buttonWidth) / 2, this.field_22790 / 2 + 58, buttonWidth, 20)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        // On a 250-wide window the panel is 230 wide and x1 is 10, leaving 10 pixels on each side.
        int panelWidth = Math.min(300, this.field_22789 - 20);
        int x1 = (this.field_22789 - panelWidth) / 2;
        int x2 = x1 + panelWidth;
        int y1 = this.field_22790 / 2 - 90;
        int y2 = this.field_22790 / 2 + 50;

        drawContext.method_25294(x1, y1, x2, y2, PANEL_BG);
        // The border call takes width and height, so the corner coordinates are turned into sizes
        // here.
        drawContext.method_73198(x1, y1, x2 - x1, y2 - y1, PANEL_BORDER);
        drawContext.method_25294(x1 + 10, y1 + 10, x2 - 10, y1 + 32, TITLE_BG);
        drawContext.method_27534(this.field_22793, class_2561.method_43470("PLAYERCARD"), this.field_22789 / 2, y1 + 17, TEXT_ACCENT);

        ConfigManager config = OphubClient.config;
        // Without a player, for example outside a world, the card shows "Player".
        String name = this.field_22787.field_1724 != null ? this.field_22787.field_1724.method_5477().getString() : "Player";
        // The equipped prefix style is used only while the prefix is equipped. Otherwise the name
        // is plain text.
        class_2561 nameLabel = config.isShopNamePrefixEquipped()
            ? NameSymbolUtil.createPreviewLabelForStyle(name, config.getShopNamePrefixStyle())
            : class_2561.method_43470(name);

        int infoY = y1 + 40;
        drawContext.method_25294(x1 + 10, infoY, x2 - 10, y2 - 10, INFO_BG);
        drawContext.method_51439(this.field_22793, nameLabel, x1 + 18, infoY + 8, 0xFFFFFFFF, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Lootbox XP: " + config.getLootboxXpTotal()), x1 + 18, infoY + 26, TEXT_ACCENT, false);
        // The average and best payouts come from the config's payout history and are formatted
        // with formatMoney, then a "$" is added.
        drawContext.method_51439(this.field_22793, class_2561.method_43470("\u00d8 Job-Payout: " + OPDashHUD.formatMoney(config.getAverageJobPayout()) + "$"), x1 + 18, infoY + 40, TEXT_MAIN, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Bester Payout: " + OPDashHUD.formatMoney(config.getBestJobPayout()) + "$"), x1 + 18, infoY + 54, TEXT_MAIN, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Biome RTP gesamt: " + config.getBiomeRtpTotalCount()), x1 + 18, infoY + 68, TEXT_MAIN, false);

        // Super is drawn last, so the back button appears over the panel.
        super.method_25394(drawContext, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
