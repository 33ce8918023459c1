/*
 * Screen where the player spends lootbox XP held in the shared config to unlock the PlayerCard,
 * and then opens it. getLayout recomputes panel and button positions from the current screen size.
 * It is used both when the buttons are built and on every draw, so the widgets and the panel stay
 * aligned. refreshButtons derives the buy and open buttons' state from config when they are built,
 * on each method_25393 call, and after a purchase. Closing swaps back to the parent screen.
 */
package org.DraroBex.ophub.client.Shop;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.OphubClient;

@Environment(EnvType.CLIENT)
public class UtilityShopScreen extends class_437 {
    /**
     * Price in lootbox XP; also used in the info line, the buy label and the enabled check.
     */
    private static final int PLAYER_CARD_COST = 40;
    private static final int PANEL_WIDTH = 320;
    private static final int PANEL_HEIGHT = 170;
    /**
     * Moves the panel 18 px above its centred position.
     */
    private static final int UI_SHIFT_Y = -18;

    private static final int BG = -16315889;
    private static final int PANEL_BG = -15722457;
    private static final int PANEL_BORDER = -10443270;
    private static final int TITLE_BG = -15260876;
    private static final int INFO_BG = -16051941;
    private static final int TEXT_MAIN = -1710101;
    private static final int TEXT_ACCENT = -340971;

    private final class_437 parent;
    /**
     * Used both as the screen title and, uppercased, in the header bar.
     */
    private final String titleLabel;
    private class_4185 buyButton;
    private class_4185 openCardButton;

    public UtilityShopScreen(class_437 parent, String titleLabel) {
        super(class_2561.method_43470(titleLabel));
        this.parent = parent;
        this.titleLabel = titleLabel;
    }

    @Override
    protected void method_25426() {
        Layout layout = getLayout();

        // Buttons are 190 px wide but shrink on narrow screens to keep 10 px margins.
        int buttonWidth = Math.min(190, this.field_22789 - 20);
        int buttonX = (this.field_22789 - buttonWidth) / 2;

        buyButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Buy PlayerCard"), b -> onBuyPressed())
            .method_46434(buttonX, layout.buyButtonY, buttonWidth, 20)
            .method_46431());

        // Passes this screen to PlayerCardScreen's constructor; refreshButtons enables this button
        // only once the card is owned.
        openCardButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Open PlayerCard"),
                b -> this.field_22787.method_1507(new PlayerCardScreen(this)))
            .method_46434(buttonX, layout.openCardButtonY, buttonWidth, 20)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Zur\u00fcck"), b -> method_25419())
            .method_46434(buttonX, layout.backButtonY, buttonWidth, 20)
            .method_46431());

        // Sets button state before the first draw.
        refreshButtons();
    }

    @Override
    public void method_25393() {
        // Keeps the buy button's enabled state in step with the XP balance and ownership, which
        // can change outside this screen.
        refreshButtons();
        super.method_25393();
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        Layout layout = getLayout();

        // The widgets are drawn first, then the panel and text are painted after them.
        super.method_25394(drawContext, mouseX, mouseY, delta);

        drawContext.method_51448().pushMatrix();
        drawContext.method_51448().translate(0.0F, 0.0F);

        drawContext.method_25294(layout.panelX1, layout.panelY1, layout.panelX2, layout.panelY2, PANEL_BG);
        drawContext.method_73198(layout.panelX1, layout.panelY1,
            layout.panelX2 - layout.panelX1, layout.panelY2 - layout.panelY1, PANEL_BORDER);
        drawContext.method_73198(layout.panelX1 + 1, layout.panelY1 + 1,
            layout.panelX2 - layout.panelX1 - 2, layout.panelY2 - layout.panelY1 - 2, -13943985);

        // Title bar is inset 10 px and 22 px tall. The info box sits 8 px below it and is 52 px
        // tall, using 92 px of the 170 px panel.
        int titleX1 = layout.panelX1 + 10;
        int titleX2 = layout.panelX2 - 10;
        int titleY1 = layout.panelY1 + 10;
        int titleY2 = titleY1 + 22;
        drawContext.method_25294(titleX1, titleY1, titleX2, titleY2, TITLE_BG);
        drawContext.method_73198(titleX1, titleY1, titleX2 - titleX1, titleY2 - titleY1, PANEL_BORDER);
        drawCenteredText(drawContext, class_2561.method_43470(titleLabel.toUpperCase()), this.field_22789 / 2, titleY1 + 7, TEXT_ACCENT);

        int infoX1 = layout.panelX1 + 10;
        int infoY1 = titleY2 + 8;
        int infoX2 = layout.panelX2 - 10;
        int infoY2 = infoY1 + 52;
        drawContext.method_25294(infoX1, infoY1, infoX2, infoY2, INFO_BG);
        drawContext.method_73198(infoX1, infoY1, infoX2 - infoX1, infoY2 - infoY1, PANEL_BORDER);

        ConfigManager config = OphubClient.config;
        // Without config the balance shows 0 and the status shows Locked.
        int balance = config != null ? config.getLootboxXpTotal() : 0;
        boolean owned = config != null && config.isShopPlayerCardOwned();
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Lootbox XP: " + balance), infoX1 + 8, infoY1 + 10, TEXT_ACCENT, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("PlayerCard Access - " + PLAYER_CARD_COST + " XP"), infoX1 + 8, infoY1 + 26, TEXT_MAIN, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Status: " + (owned ? "Owned" : "Locked")), infoX1 + 8, infoY1 + 40, TEXT_MAIN, false);

        drawContext.method_51448().popMatrix();
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Does nothing without config or when the card is already owned. Ownership is set only after
     * spendLootboxXp reports success, so a failed spend leaves everything unchanged.
     */
    private void onBuyPressed() {
        ConfigManager config = OphubClient.config;
        if (config == null || config.isShopPlayerCardOwned()) {
            return;
        }

        if (!config.spendLootboxXp(PLAYER_CARD_COST)) {
            return;
        }

        config.setShopPlayerCardOwned(true);
        refreshButtons();
    }

    /**
     * Without config both buttons are disabled and the buy button reads "Config Missing".
     * Otherwise buy is enabled only when the card is unowned and the balance is at least 40, and
     * open is enabled only once the card is owned.
     */
    private void refreshButtons() {
        ConfigManager config = OphubClient.config;
        if (config == null) {
            if (buyButton != null) {
                buyButton.field_22763 = false;
                buyButton.method_25355(class_2561.method_43470("Config Missing"));
            }
            if (openCardButton != null) {
                openCardButton.field_22763 = false;
            }
            return;
        }

        boolean owned = config.isShopPlayerCardOwned();
        if (buyButton != null) {
            buyButton.field_22763 = !owned && config.getLootboxXpTotal() >= PLAYER_CARD_COST;
            buyButton.method_25355(class_2561.method_43470(owned ? "PlayerCard Owned" : "Buy PlayerCard (" + PLAYER_CARD_COST + " XP)"));
        }

        if (openCardButton != null) {
            openCardButton.field_22763 = owned;
        }
    }

    /**
     * The panel is at most 320x170, keeping 10 px side margins and 70 px of vertical room. It is
     * centred together with 48 px for buttons, lifted 18 px, but never placed above y = 10. On an
     * 854x480 screen the panel gets x 267..587 and y 113..283, and the buy button is placed at
     * min(404, 291) = 291, followed by open at 315 and back at 339.
     */
    private Layout getLayout() {
        int panelWidth = Math.min(PANEL_WIDTH, this.field_22789 - 20);
        int panelHeight = Math.min(PANEL_HEIGHT, this.field_22790 - 70);
        int panelX1 = (this.field_22789 - panelWidth) / 2;
        int panelY1 = Math.max(10, (this.field_22790 - panelHeight - 48) / 2 + UI_SHIFT_Y);
        int panelX2 = panelX1 + panelWidth;
        int panelY2 = panelY1 + panelHeight;

        // Clamped so all three buttons, 24 px apart, fit above the bottom edge: buy at most
        // height-76, back at most height-28.
        int buyButtonY = Math.min(this.field_22790 - 76, panelY2 + 8);
        int openCardButtonY = buyButtonY + 24;
        int backButtonY = openCardButtonY + 24;

        return new Layout(panelX1, panelY1, panelX2, panelY2, buyButtonY, openCardButtonY, backButtonY);
    }

    private void drawCenteredText(class_332 drawContext, class_2561 text, int centerX, int y, int color) {
        int x = centerX - this.field_22793.method_27525(text) / 2;
        drawContext.method_51439(this.field_22793, text, x, y, color, false);
    }

    /**
     * Absolute screen coordinates of the panel corners and the top y of each button row.
     */
    @Environment(EnvType.CLIENT)
    private record Layout(int panelX1, int panelY1, int panelX2, int panelY2,
                          int buyButtonY, int openCardButtonY, int backButtonY) {
    }
}
