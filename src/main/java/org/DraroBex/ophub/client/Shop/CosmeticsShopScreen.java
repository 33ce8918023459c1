/*
 * Presents a scrollable list of five name-prefix color styles that the player can buy with lootbox
 * XP and then equip, all read from and written to the shared OphubClient.config. method_25426
 * computes a Layout, clamps scrollOffset and creates one action button per visible card plus
 * scroll, wheel and back buttons; the scroll buttons change scrollOffset and call method_25426
 * again to rebuild. refreshButtons relabels and toggles those buttons from the config on every
 * method_25393 call and after each purchase. method_25394 redraws the panel, info box, cards and
 * scrollbar from the same Layout and scrollOffset, and switch statements map style id strings to
 * ownership flags and labels.
 */
package org.DraroBex.ophub.client.Shop;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.NameTag.NameSymbolUtil;
import org.DraroBex.ophub.client.OphubClient;

@Environment(EnvType.CLIENT)
public class CosmeticsShopScreen extends class_437 {
    /**
     * Single flat price for every style, used by the affordability check, the spend call and both
     * the button and card labels.
     */
    private static final int ITEM_COST = 1500;

    private static final int PANEL_WIDTH = 460;
    private static final int PANEL_HEIGHT = 404;
    /**
     * Each card takes CARD_HEIGHT plus CARD_GAP, an 80-pixel stride, which getVisibleCardCount
     * divides into the list height.
     */
    private static final int CARD_HEIGHT = 72;
    private static final int CARD_GAP = 8;

    private final class_437 parent;
    /**
     * Position i holds the button for STYLE_ITEMS index scrollOffset + i; refreshButtons depends
     * on that mapping to pick the item for each button.
     */
    private final List<class_4185> actionButtons = new ArrayList<>();

    private class_4185 scrollUpButton;
    private class_4185 scrollDownButton;
    private class_4185 backButton;
    private class_4185 wheelButton;

    /**
     * Index of the first style shown; the field is not reset by rebuilds, so it carries across
     * calls to method_25426, which clamps it to 0..STYLE_ITEMS.size() - visibleCards.
     */
    private int scrollOffset;

    /**
     * The id strings must match the cases in isOwned, setOwned and getStyleLabel, where any other
     * id falls to the rainbow branch; the color's top byte is replaced by withAlpha when drawing.
     */
    private static final List<StyleItem> STYLE_ITEMS = List.of(
        new StyleItem("rainbow", "Lime -> Gold", "Klassischer Verlauf f\u00fcr Prefixe", -7351990),
        new StyleItem("pinkwhite", "Pink -> White", "Sanfter Candy-Look f\u00fcr Namen", -808752),
        new StyleItem("purplered", "Purple -> Red", "Starker Kontrast f\u00fcr PvP-Look", -2533416),
        new StyleItem("bluewhite", "Blue -> White", "K\u00fchler Frost-Farbverlauf", -10761729),
        new StyleItem("roseviolet", "Rose -> Violet", "Eleganter Rose-Violett Mix", -4288769)
    );

    public CosmeticsShopScreen(class_437 parent) {
        super(class_2561.method_43470("Cosmetics Shop"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // method_25426 is re-entered from the scroll handlers, so it starts with method_37067
        // before adding every button again.
        this.method_37067();

        Layout layout = getLayout();
        int visibleCards = getVisibleCardCount(layout);
        // Clamping matters after a resize: with 5 items and 3 visible cards the maximum offset is
        // 2, but if a taller window fits 5 cards an offset of 2 is pulled back to 0.
        this.scrollOffset = clamp(this.scrollOffset, 0, Math.max(0, STYLE_ITEMS.size() - visibleCards));

        int listX = layout.listX1 + 8;
        // The 36-pixel reduction (8 left inset plus the scrollbar column) makes cards end at
        // listX2 - 28, clear of the scroll buttons at scrollX = listX2 - 18.
        int listW = layout.listX2 - layout.listX1 - 36;

        this.actionButtons.clear();
        for (int i = 0; i < visibleCards; i++) {
            int index = this.scrollOffset + i;
            if (index >= STYLE_ITEMS.size()) break;

            StyleItem item = STYLE_ITEMS.get(index);
            // Same y formula as method_25394, so each button lands on its drawn card; for example
            // i = 2 gives listY1 + 6 + 160.
            int y = layout.listY1 + 6 + i * (CARD_HEIGHT + CARD_GAP);
            // The lambda captures this card's item, and the button sits 116 pixels in from the
            // card's right edge at y + 24, inside the 72-pixel card.
            class_4185 action = this.method_37063(
                class_4185.method_46430(class_2561.method_43470("..."), button -> this.onItemAction(item.id()))
                    .method_46434(listX + listW - 116, y + 24, 108, 20)
                    .method_46431()
            );
            this.actionButtons.add(action);
        }

        this.scrollUpButton = this.method_37063(
            class_4185.method_46430(class_2561.method_43470("^"), button -> {
                this.scrollOffset = Math.max(0, this.scrollOffset - 1);
                this.method_25426();
            }).method_46434(layout.scrollX, layout.listY1 + 6, 18, 18).method_46431()
        );

        this.scrollDownButton = this.method_37063(
            class_4185.method_46430(class_2561.method_43470("v"), button -> {
                // Uses the visibleCards captured when this button was built; the rebuild that
                // follows recomputes the limit from the current layout.
                int max = Math.max(0, STYLE_ITEMS.size() - visibleCards);
                this.scrollOffset = Math.min(max, this.scrollOffset + 1);
                this.method_25426();
            }).method_46434(layout.scrollX, layout.listY2 - 24, 18, 18).method_46431()
        );

        this.wheelButton = this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Prefix Wheel"),
                button -> this.field_22787.method_1507(new PrefixWheelScreen(this)))
                .method_46434(layout.panelX1 + 14, layout.panelY2 - 28, 120, 20)
                .method_46431()
        );

        this.backButton = this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Zur\u00fcck"), button -> this.method_25419())
                .method_46434(layout.panelX2 - 134, layout.panelY2 - 28, 120, 20)
                .method_46431()
        );

        // Applies labels and enabled state from the config right away instead of waiting for the
        // next method_25393 call.
        this.refreshButtons(layout);
    }

    @Override
    public void method_25393() {
        // Refreshing on every tick keeps button text and scroll enablement in step with the config
        // even when it changes without going through onItemAction.
        this.refreshButtons(getLayout());
        super.method_25393();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        Layout layout = getLayout();
        ConfigManager config = OphubClient.config;
        // A null config falls back to a zero balance, the rainbow style and unequipped, so the
        // screen can still be drawn.
        int balance = config != null ? config.getLootboxXpTotal() : 0;
        String activeStyle = config != null ? config.getShopNamePrefixStyle() : "rainbow";
        boolean equipped = config != null && config.isShopNamePrefixEquipped();
        String playerName = this.field_22787 != null && this.field_22787.field_1724 != null
            ? this.field_22787.field_1724.method_5477().getString() : "Player";

        context.method_25294(layout.panelX1 - 3, layout.panelY1 - 3, layout.panelX2 + 3, layout.panelY2 + 3, -14334111);
        context.method_25294(layout.panelX1, layout.panelY1, layout.panelX2, layout.panelY2, -15853014);
        context.method_73198(layout.panelX1, layout.panelY1, layout.panelX2 - layout.panelX1, layout.panelY2 - layout.panelY1, -10639400);

        context.method_25294(layout.panelX1, layout.panelY1, layout.panelX2, layout.panelY1 + 26, -14793371);
        context.method_27534(this.field_22793, class_2561.method_43470("Cosmetics Shop"), this.field_22789 / 2, layout.panelY1 + 9, -985089);

        context.method_25294(layout.infoX1, layout.infoY1, layout.infoX2, layout.infoY2, -14535094);
        context.method_73198(layout.infoX1, layout.infoY1, layout.infoX2 - layout.infoX1, layout.infoY2 - layout.infoY1, -9389847);

        context.method_51439(this.field_22793, class_2561.method_43470("Lootbox XP: " + balance), layout.infoX1 + 8, layout.infoY1 + 8, -1387670, false);
        context.method_51439(this.field_22793, class_2561.method_43470("Aktiv: " + getStyleLabel(activeStyle) + (equipped ? " (AN)" : " (AUS)")), layout.infoX1 + 8, layout.infoY1 + 22, -2299137, false);
        context.method_51439(this.field_22793, NameSymbolUtil.createPreviewLabelForStyle(playerName, activeStyle), layout.infoX1 + 8, layout.infoY1 + 36, 0xFFFFFFFF, false);

        context.method_25294(layout.listX1, layout.listY1, layout.listX2, layout.listY2, -15589071);
        context.method_73198(layout.listX1, layout.listY1, layout.listX2 - layout.listX1, layout.listY2 - layout.listY1, -10578495);
        context.method_51439(this.field_22793, class_2561.method_43470("Items (scrollbar rechts)"), layout.listX1 + 8, layout.listY1 - 10, -4204306, false);

        // Same loop bounds and positions as the button loop in method_25426, stopping early when
        // fewer items remain than card slots.
        int visibleCards = getVisibleCardCount(layout);
        for (int i = 0; i < visibleCards; i++) {
            int index = this.scrollOffset + i;
            if (index >= STYLE_ITEMS.size()) break;

            StyleItem item = STYLE_ITEMS.get(index);
            int x = layout.listX1 + 8;
            int y = layout.listY1 + 6 + i * (CARD_HEIGHT + CARD_GAP);
            int w = layout.listX2 - layout.listX1 - 36;
            drawItemCard(context, item, x, y, w, config);
        }

        drawScrollbar(context, layout, visibleCards);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawItemCard(class_332 context, StyleItem item, int x, int y, int w, ConfigManager config) {
        boolean owned = isOwned(item.id(), config);
        // A style counts as active only when it is both selected and equipped; a selected but
        // unequipped style shows as Owned or Locked.
        boolean active = config != null && config.isShopNamePrefixEquipped() && item.id().equals(config.getShopNamePrefixStyle());
        int accent = item.color();

        context.method_25294(x, y, x + w, y + CARD_HEIGHT, -15787479);
        // A 4-pixel accent stripe at full alpha on the left edge; the border below uses the same
        // color at alpha 0xDC.
        context.method_25294(x, y, x + 4, y + CARD_HEIGHT, withAlpha(accent, 0xFF));
        context.method_73198(x, y, w, CARD_HEIGHT, withAlpha(accent, 0xDC));

        context.method_51439(this.field_22793, class_2561.method_43470(item.label()), x + 10, y + 8, withAlpha(accent, 0xFF), false);
        context.method_51439(this.field_22793, class_2561.method_43470(item.description()), x + 10, y + 22, -3088402, false);
        context.method_51439(this.field_22793, class_2561.method_43470("Preis: " + ITEM_COST + " XP"), x + 10, y + 38, -1586316, false);
        // Status priority is Aktiv over Owned over Locked, matching the order of checks in
        // updateActionButton.
        context.method_51439(this.field_22793, class_2561.method_43470("Status: " + (active ? "Aktiv" : owned ? "Owned" : "Locked")), x + 10, y + 52, -2627073, false);
        context.method_51439(this.field_22793, NameSymbolUtil.createPreviewLabelForStyle("Preview", item.id()), x + 174, y + 52, -788225, false);
    }

    private void drawScrollbar(class_332 context, Layout layout, int visibleCards) {
        int trackX1 = layout.scrollX + 3;
        int trackX2 = trackX1 + 12;
        // The track is inset 28 pixels so it sits between the up button (listY1 + 6 to + 24) and
        // the down button (listY2 - 24 to - 6).
        int trackY1 = layout.listY1 + 28;
        int trackY2 = layout.listY2 - 28;

        context.method_25294(trackX1, trackY1, trackX2, trackY2, -14403507);
        context.method_73198(trackX1, trackY1, trackX2 - trackX1, trackY2 - trackY1, -9526581);

        int total = STYLE_ITEMS.size();
        // When every item fits, the whole track is filled and no thumb is drawn.
        if (total <= visibleCards) {
            context.method_25294(trackX1 + 1, trackY1 + 1, trackX2 - 1, trackY2 - 1, -10642230);
            return;
        }

        int trackHeight = trackY2 - trackY1 - 2;
        // Worked example with the full 404-pixel panel: the list is 266 high, 3 cards fit, the
        // track is 210 high and trackHeight 208, so thumbHeight = max(24, 0.6 × 208) = 124; with
        // maxOffset 2 and scrollOffset 1, thumbY = trackY1 + 1 + 42.
        int thumbHeight = Math.max(24, (int) ((visibleCards / (float) total) * trackHeight));
        // The max(1, ...) keeps the division defined, although this path only runs when total
        // exceeds visibleCards.
        int maxOffset = Math.max(1, total - visibleCards);
        int thumbY = trackY1 + 1 + (int) ((trackHeight - thumbHeight) * ((float) this.scrollOffset / maxOffset));

        context.method_25294(trackX1 + 1, thumbY, trackX2 - 1, thumbY + thumbHeight, -9256720);
        context.method_73198(trackX1 + 1, thumbY, trackX2 - trackX1 - 2, thumbHeight, -3412993);
    }

    private void refreshButtons(Layout layout) {
        ConfigManager config = OphubClient.config;
        int visibleCards = getVisibleCardCount(layout);

        // Walks only the buttons that were built; the continue skips an index past the list, which
        // the build loop already avoids.
        for (int i = 0; i < this.actionButtons.size(); i++) {
            int index = this.scrollOffset + i;
            if (index >= STYLE_ITEMS.size()) continue;
            StyleItem item = STYLE_ITEMS.get(index);
            class_4185 button = this.actionButtons.get(i);
            this.updateActionButton(button, item, config);
        }

        int maxOffset = Math.max(0, STYLE_ITEMS.size() - visibleCards);
        // Up is enabled only above offset 0, and down only below the maximum offset computed from
        // the current layout.
        if (this.scrollUpButton != null) this.scrollUpButton.field_22763 = this.scrollOffset > 0;
        if (this.scrollDownButton != null) this.scrollDownButton.field_22763 = this.scrollOffset < maxOffset;
        if (this.wheelButton != null) this.wheelButton.field_22763 = true;
        if (this.backButton != null) this.backButton.field_22763 = true;
    }

    private void updateActionButton(class_4185 button, StyleItem item, ConfigManager config) {
        // Without a config every card button has field_22763 set false and shows "Config fehlt".
        if (config == null) {
            button.field_22763 = false;
            button.method_25355(class_2561.method_43470("Config fehlt"));
            return;
        }

        boolean owned = isOwned(item.id(), config);
        boolean active = config.isShopNamePrefixEquipped() && item.id().equals(config.getShopNamePrefixStyle());

        // Checked before ownership so the equipped style reads "Aktiv"; clicking it calls
        // onItemAction, which re-equips it without a charge.
        if (active) {
            button.field_22763 = true;
            button.method_25355(class_2561.method_43470("Aktiv"));
            return;
        }

        if (owned) {
            button.field_22763 = true;
            button.method_25355(class_2561.method_43470("Aktivieren"));
            return;
        }

        // Example: a balance of 900 gives missing = 600, field_22763 false and "Fehlen 600 XP"; a
        // balance of 2000 gives field_22763 true and "Kaufen 1500 XP".
        int balance = config.getLootboxXpTotal();
        int missing = Math.max(0, ITEM_COST - balance);
        button.field_22763 = balance >= ITEM_COST;
        button.method_25355(class_2561.method_43470(button.field_22763 ? ("Kaufen " + ITEM_COST + " XP") : ("Fehlen " + missing + " XP")));
    }

    /**
     * Buys the style when it is not owned, then selects and equips it; an owned style is
     * re-equipped free. Ownership is set only after spendLootboxXp returns true, and a false
     * return leaves the config unchanged.
     */
    private void onItemAction(String styleId) {
        ConfigManager config = OphubClient.config;
        if (config == null) return;

        if (!isOwned(styleId, config)) {
            if (!config.spendLootboxXp(ITEM_COST)) {
                return;
            }
            setOwned(styleId, true, config);
        }

        config.setShopNamePrefixStyle(styleId);
        config.setShopNamePrefixEquipped(true);
        // Refreshes at once so the clicked card and the others show their new state without
        // waiting for a tick.
        this.refreshButtons(getLayout());
    }

    /**
     * "rainbow" and any unrecognized id reach the default branch and report the rainbow ownership
     * flag.
     */
    private boolean isOwned(String style, ConfigManager config) {
        if (config == null) return false;
        return switch (style) {
            case "pinkwhite" -> config.isShopNamePrefixPinkWhiteOwned();
            case "purplered" -> config.isShopNamePrefixPurpleRedOwned();
            case "bluewhite" -> config.isShopNamePrefixBlueWhiteOwned();
            case "roseviolet" -> config.isShopNamePrefixRoseVioletOwned();
            default -> config.isShopNamePrefixRainbowOwned();
        };
    }

    /**
     * No null check here; onItemAction, the only caller, has already returned when the config is
     * null.
     */
    private void setOwned(String style, boolean value, ConfigManager config) {
        switch (style) {
            case "pinkwhite" -> config.setShopNamePrefixPinkWhiteOwned(value);
            case "purplered" -> config.setShopNamePrefixPurpleRedOwned(value);
            case "bluewhite" -> config.setShopNamePrefixBlueWhiteOwned(value);
            case "roseviolet" -> config.setShopNamePrefixRoseVioletOwned(value);
            default -> config.setShopNamePrefixRainbowOwned(value);
        }
    }

    /**
     * Unrecognized ids show "Lime -> Gold", the same label as the rainbow entry in STYLE_ITEMS.
     */
    private String getStyleLabel(String style) {
        return switch (style) {
            case "pinkwhite" -> "Pink -> White";
            case "purplered" -> "Purple -> Red";
            case "bluewhite" -> "Blue -> White";
            case "roseviolet" -> "Rose -> Violet";
            default -> "Lime -> Gold";
        };
    }

    /**
     * The 12 pixels cover the 6-pixel inset above and below the cards; for example a 266-pixel
     * list leaves 254, and 254 / 80 = 3 cards. At least 1 card is returned even when the list is
     * shorter than one stride.
     */
    private int getVisibleCardCount(Layout layout) {
        int space = layout.listY2 - layout.listY1 - 12;
        return Math.max(1, space / (CARD_HEIGHT + CARD_GAP));
    }

    /**
     * The panel keeps 20 pixels of total margin when the screen is small, is centered horizontally
     * and never starts above y = 10. A fixed 58-pixel info box sits 34 below the panel top, and
     * the list runs from 10 below it to 36 above the panel bottom, leaving room for the wheel and
     * back buttons at panelY2 - 28.
     */
    private Layout getLayout() {
        int panelW = Math.min(PANEL_WIDTH, this.field_22789 - 20);
        int panelH = Math.min(PANEL_HEIGHT, this.field_22790 - 20);
        int panelX1 = (this.field_22789 - panelW) / 2;
        int panelY1 = Math.max(10, (this.field_22790 - panelH) / 2);
        int panelX2 = panelX1 + panelW;
        int panelY2 = panelY1 + panelH;

        int infoX1 = panelX1 + 12;
        int infoY1 = panelY1 + 34;
        int infoX2 = panelX2 - 12;
        int infoY2 = infoY1 + 58;

        int listX1 = panelX1 + 12;
        int listY1 = infoY2 + 10;
        int listX2 = panelX2 - 12;
        int listY2 = panelY2 - 36;

        int scrollX = listX2 - 18;
        return new Layout(panelX1, panelY1, panelX2, panelY2, infoX1, infoY1, infoX2, infoY2, listX1, listY1, listX2, listY2, scrollX);
    }

    /**
     * Keeps the low 24 color bits and replaces the top byte with the given alpha, masked to
     * 0..255.
     */
    private int withAlpha(int rgb, int alpha) {
        return ((alpha & 0xFF) << 24) | (rgb & 0x00FFFFFF);
    }

    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Switches back to the screen passed to the constructor; nothing is done when field_22787 is
     * null.
     */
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

    @Environment(EnvType.CLIENT)
    private record StyleItem(String id, String label, String description, int color) {
    }

    /**
     * Absolute screen coordinates built by getLayout on each call, so the building, refreshing and
     * drawing code all position against the same geometry.
     */
    @Environment(EnvType.CLIENT)
    private record Layout(
        int panelX1,
        int panelY1,
        int panelX2,
        int panelY2,
        int infoX1,
        int infoY1,
        int infoX2,
        int infoY2,
        int listX1,
        int listY1,
        int listX2,
        int listY2,
        int scrollX
    ) {
    }
}
