/*
 * Hub screen that leads to the cosmetics shop, the utility shop and a player card screen, each
 * opened with this screen passed as its parent. method_25426 places three centered buttons and a
 * PlayerCard button in the bottom-left corner using getLayout. method_25393 sets the PlayerCard
 * button's field_22763 from the config's ownership flag, and method_25394 paints the framed panel,
 * title bar and info area behind the buttons from the same layout.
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
public class ItemShopScreen extends class_437 {
    private static final String CATEGORY_COSMETICS_LABEL = "Cosmetics";
    private static final String CATEGORY_UTILITIES_LABEL = "Utilities";

    private static final int PANEL_WIDTH = 420;
    private static final int PANEL_HEIGHT = 230;
    /**
     * Moves the panel 14 pixels up from its centered position; getLayout still keeps panelY1 at 10
     * or more.
     */
    private static final int UI_SHIFT_Y = -14;

    private static final int PANEL_BG = -15853014;
    private static final int PANEL_BORDER = -10508840;
    private static final int HEADER_BG = -14991264;
    private static final int CARD_BG = -14666937;
    private static final int CARD_BORDER = -9653022;
    private static final int TEXT_MAIN = -1708296;
    private static final int TEXT_ACCENT = -666249;

    private final class_437 parent;
    private class_4185 playerCardButton;

    public ItemShopScreen(class_437 parent) {
        super(class_2561.method_43470("Item Shop"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        Layout layout = getLayout();

        // The main buttons are capped at 300 wide and centered on the screen, not on the panel.
        int mainButtonWidth = Math.min(300, this.field_22789 - 20);
        int mainButtonX = (this.field_22789 - mainButtonWidth) / 2;
        this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470(CATEGORY_COSMETICS_LABEL),
                button -> this.field_22787.method_1507(new CosmeticsShopScreen(this))
            ).method_46434(mainButtonX, layout.categoryButtonY, mainButtonWidth, 22).method_46431()
        );

        // Placed 50 pixels below the Cosmetics button and passes the category label on to the
        // opened screen.
        this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470(CATEGORY_UTILITIES_LABEL),
                button -> this.field_22787.method_1507(new UtilityShopScreen(this, CATEGORY_UTILITIES_LABEL))
            ).method_46434(mainButtonX, layout.categoryButtonY + 50, mainButtonWidth, 22).method_46431()
        );

        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Zur\u00fcck"), button -> this.method_25419())
                .method_46434(mainButtonX, layout.backButtonY, mainButtonWidth, 22)
                .method_46431()
        );

        // Kept in a field so refreshButtons can toggle it; it sits outside the panel, 28 pixels
        // above the screen bottom.
        this.playerCardButton = this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470("PlayerCard"),
                button -> this.field_22787.method_1507(new PlayerCardScreen(this))
            ).method_46434(10, layout.playerCardButtonY, 110, 20).method_46431()
        );
    }

    @Override
    public void method_25393() {
        refreshButtons();
        super.method_25393();
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        Layout layout = getLayout();

        drawContext.method_51448().pushMatrix();
        drawContext.method_51448().translate(0.0f, 0.0f);

        drawContext.method_25294(layout.panelX1 - 3, layout.panelY1 - 3, layout.panelX2 + 3, layout.panelY2 + 3, -13808275);
        drawContext.method_25294(layout.panelX1, layout.panelY1, layout.panelX2, layout.panelY2, PANEL_BG);
        drawContext.method_73198(layout.panelX1, layout.panelY1, layout.panelX2 - layout.panelX1, layout.panelY2 - layout.panelY1, PANEL_BORDER);
        drawContext.method_73198(layout.panelX1 + 1, layout.panelY1 + 1, layout.panelX2 - layout.panelX1 - 2, layout.panelY2 - layout.panelY1 - 2, -13280134);

        int titleX1 = layout.panelX1 + 10;
        int titleX2 = layout.panelX2 - 10;
        int titleY1 = layout.panelY1 + 10;
        int titleY2 = titleY1 + 22;
        drawContext.method_25294(titleX1, titleY1, titleX2, titleY2, HEADER_BG);
        drawContext.method_73198(titleX1, titleY1, titleX2 - titleX1, titleY2 - titleY1, PANEL_BORDER);
        drawCenteredText(drawContext, class_2561.method_43470("ITEM SHOP"), this.field_22789 / 2, titleY1 + 7, TEXT_ACCENT);

        int infoX1 = layout.panelX1 + 10;
        int infoY1 = titleY2 + 8;
        int infoX2 = layout.panelX2 - 10;
        // The info area ends 10 pixels above the back button, so its height follows the panel
        // height.
        int infoY2 = layout.backButtonY - 10;
        drawContext.method_25294(infoX1, infoY1, infoX2, infoY2, CARD_BG);
        drawContext.method_73198(infoX1, infoY1, infoX2 - infoX1, infoY2 - infoY1, CARD_BORDER);

        drawContext.method_51448().popMatrix();
        super.method_25394(drawContext, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void refreshButtons() {
        ConfigManager config = OphubClient.config;
        // With no config the PlayerCard button keeps whatever state it already had.
        if (config == null) return;

        if (this.playerCardButton != null) {
            this.playerCardButton.field_22763 = config.isShopPlayerCardOwned();
        }
    }

    private Layout getLayout() {
        int panelWidth = Math.min(PANEL_WIDTH, this.field_22789 - 20);
        // Height is reduced by 70, and the extra 48 in the centering leaves space for the
        // bottom-corner button. Example: a height of 300 gives panelHeight 230 and (300 - 230 -
        // 48) / 2 - 14 = -3, raised to 10, so the category buttons land at y = 96 and 146, Zurück
        // at 210 and PlayerCard at 272.
        int panelHeight = Math.min(PANEL_HEIGHT, this.field_22790 - 70);
        int panelX1 = (this.field_22789 - panelWidth) / 2;
        int panelY1 = Math.max(10, (this.field_22790 - panelHeight - 48) / 2 + UI_SHIFT_Y);
        int panelX2 = panelX1 + panelWidth;
        int panelY2 = panelY1 + panelHeight;

        int categoryButtonY = panelY1 + 86;
        int backButtonY = panelY2 - 30;
        int playerCardButtonY = this.field_22790 - 28;

        return new Layout(panelX1, panelY1, panelX2, panelY2, categoryButtonY, playerCardButtonY, backButtonY);
    }

    private void drawCenteredText(class_332 drawContext, class_2561 text, int centerX, int y, int color) {
        // Subtracts half the measured text width from centerX; the integer division shifts odd
        // widths left by half a pixel.
        int x = centerX - this.field_22793.method_27525(text) / 2;
        drawContext.method_51439(this.field_22793, text, x, y, color, false);
    }

    /**
     * Absolute coordinates from getLayout, shared by button placement in method_25426 and drawing
     * in method_25394.
     */
    @Environment(EnvType.CLIENT)
    private record Layout(
        int panelX1,
        int panelY1,
        int panelX2,
        int panelY2,
        int categoryButtonY,
        int playerCardButtonY,
        int backButtonY
    ) {
    }
}
