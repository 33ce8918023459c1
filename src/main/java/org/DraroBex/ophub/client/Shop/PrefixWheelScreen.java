/*
 * Shows a wheel of name prefix styles around the screen centre and lets the player apply an owned
 * style or unequip the current one; both choices are written to the shared config. STYLES, LABELS
 * and STYLE_COLORS are parallel arrays read at the same index, and styleButtons holds each style's
 * button at that index too. method_25426 places the buttons. refreshButtons syncs their enabled
 * flags and labels from config when the buttons are built, on every method_25393 call, and after
 * each change. method_25394 draws rings, frames and connector lines under the widgets, and titles
 * and the name preview over them. Closing swaps back to the parent screen.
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
import org.DraroBex.ophub.client.OphubClient;

@Environment(EnvType.CLIENT)
public class PrefixWheelScreen extends class_437 {
    private static final int BG_TOP = -16512749;
    private static final int BG_MID = -16116699;
    private static final int BG_BOTTOM = -16447473;

    /**
     * Order and length must match LABELS and STYLE_COLORS; index i of each array describes the
     * same style, and styleButtons is sized from this array.
     */
    private static final String[] STYLES = {
        "rainbow",
        "pinkwhite",
        "purplered",
        "bluewhite",
        "roseviolet"
    };

    private static final String[] LABELS = {
        "Lime -> Gold",
        "Pink -> White",
        "Purple -> Red",
        "Blue -> White",
        "Rose -> Violet"
    };

    private static final int[] STYLE_COLORS = {
        -6368435,
        -939821,
        -2270240,
        -12400385,
        -4872193
    };

    /**
     * Screen restored by method_25419.
     */
    private final class_437 parent;
    /**
     * Filled in method_25426; entries may still be null before that, so every loop over this array
     * skips nulls.
     */
    private final class_4185[] styleButtons = new class_4185[STYLES.length];
    private class_4185 closeButton;
    private class_4185 unequipButton;

    public PrefixWheelScreen(class_437 parent) {
        super(class_2561.method_43470("Prefix Wheel"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        int buttonW = 158;
        int buttonH = 20;
        int radius = 142;

        // Buttons are spaced 72 degrees apart starting at -90 degrees, so five of them fill the
        // circle with the first one above the centre (screen y grows downward). For i = 1 the
        // angle is -18 degrees, and 142 * cos gives 135 while 142 * sin gives -44, so the button
        // centre sits at (cx+135, cy-44). Subtracting half the button size centres the button on
        // that point.
        for (int i = 0; i < STYLES.length; i++) {
            double angle = Math.toRadians(-90 + i * 72);
            int bx = cx + (int) Math.round(Math.cos(angle) * radius) - buttonW / 2;
            int by = cy + (int) Math.round(Math.sin(angle) * radius) - buttonH / 2;

            // A final copy of i is needed because the lambda cannot capture the changing loop
            // variable.
            final int index = i;
            styleButtons[i] = this.method_37063(class_4185.method_46430(class_2561.method_43470(LABELS[i]), b -> applyStyle(STYLES[index]))
                .method_46434(bx, by, buttonW, buttonH)
                .method_46431());
        }

        // Close and unequip are stacked in the middle of the wheel, just below the centre.
        closeButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Zur\u00fcck"), b -> method_25419())
            .method_46434(cx - 50, cy - 10, 100, 20)
            .method_46431());

        unequipButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Unequip"), b -> unequipStyle())
            .method_46434(cx - 50, cy + 16, 100, 20)
            .method_46431());

        // Sets labels and enabled flags before the first draw.
        refreshButtons();
    }

    @Override
    public void method_25393() {
        // Re-reading config on every call makes locks and labels follow ownership changes made
        // elsewhere.
        refreshButtons();
        super.method_25393();
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        long now = System.currentTimeMillis();
        // t runs from 0 to 1 every 8 seconds and drives both the disc pulse and the orbiting dots.
        float t = (now % 8000L) / 8000.0F;

        drawAuraRing(drawContext, cx, cy, 188, 573205428);
        drawAuraRing(drawContext, cx, cy, 166, 858557168);
        drawAuraRing(drawContext, cx, cy, 146, 1144834303);

        // The truncated sine stays within -8..8, so the outer disc radius swings between 66 and
        // 82.
        int pulse = (int) (Math.sin(t * Math.PI * 2.0) * 8.0);
        drawFilledCircle(drawContext, cx, cy, 74 + pulse, 404708498);
        drawFilledCircle(drawContext, cx, cy, 64, -871226310);
        drawFilledCircle(drawContext, cx, cy, 49, -300009385);

        for (int i = 0; i < styleButtons.length; i++) {
            class_4185 button = styleButtons[i];
            if (button == null) {
                continue;
            }

            // The frame reaches 4 px beyond the button on each side. Its bottom is fixed at the
            // button's y + 24, which is 4 px under a 20 px button. Hover is tested against this
            // enlarged box, not the button itself.
            int bx1 = button.method_46426() - 4;
            int by1 = button.method_46427() - 4;
            int bx2 = button.method_46426() + button.method_25368() + 4;
            int by2 = button.method_46427() + 24;
            boolean hovered = mouseX >= bx1 && mouseX <= bx2 && mouseY >= by1 && mouseY <= by2;

            int accent = STYLE_COLORS[i];
            // Hovering only raises the alpha of the style's accent colour, leaving its hue
            // unchanged.
            int panel = hovered ? withAlpha(accent, 0x4A) : withAlpha(accent, 0x2A);
            int border = hovered ? withAlpha(accent, 0xDC) : withAlpha(accent, 0x82);

            // Order matters: outer fill, then the tinted panel inset by 1 px, then the outline
            // drawn over both.
            drawContext.method_25294(bx1, by1, bx2, by2, -955575262);
            drawContext.method_25294(bx1 + 1, by1 + 1, bx2 - 1, by2 - 1, panel);
            drawContext.method_73198(bx1, by1, bx2 - bx1, by2 - by1, border);

            int tx = button.method_46426() + button.method_25368() / 2;
            int ty = button.method_46427() + button.method_25364() / 2;
            // The line runs from the wheel centre to the button centre. It is drawn before the
            // widgets, so the button covers its end.
            drawConnector(drawContext, cx, cy, tx, ty, withAlpha(accent, hovered ? 0xAA : 0x6E));
        }

        drawOrbitDots(drawContext, cx, cy, 108, t, -1434594305);
        // The second ring is a different radius, shifted 0.22 of a turn and wrapped back into
        // 0..1.
        drawOrbitDots(drawContext, cx, cy, 128, (t + 0.22F) % 1.0F, -1996500340);

        // Widgets render after the decorations so they sit on top. The text below is drawn
        // afterwards so it stays visible above everything.
        super.method_25394(drawContext, mouseX, mouseY, delta);

        drawContext.method_51448().pushMatrix();
        drawContext.method_51448().translate(0.0F, 0.0F);

        drawCenteredText(drawContext, class_2561.method_43470("Prefix Wheel"), cx, cy - 212, -1510913);
        drawCenteredText(drawContext, class_2561.method_43470("W\u00e4hle einen gekauften Style"), cx, cy - 197, -6371862);

        // Falls back to "Player" when there is no client or player to take the name from.
        String playerName = this.field_22787 != null && this.field_22787.field_1724 != null
            ? this.field_22787.field_1724.method_5477().getString()
            : "Player";
        // The preview uses the stored style even when it is unequipped.
        String style = OphubClient.config != null ? OphubClient.config.getShopNamePrefixStyle() : "rainbow";
        drawCenteredText(drawContext, NameSymbolUtil.createPreviewLabelForStyle(playerName, style), cx, cy - 175, 0xFFFFFFFF);

        drawCenteredText(drawContext, class_2561.method_43470("Aktiv: " + getCurrentStyleLabel()), cx, cy + 68, -2759436);

        drawContext.method_25294(cx - 126, cy + 82, cx + 126, cy + 106, -1725746099);
        drawContext.method_73198(cx - 126, cy + 82, 252, 24, -1437888300);
        drawCenteredText(drawContext, class_2561.method_43470("Klick auf einen Style zum Anwenden"), cx, cy + 89, -2233350);

        drawContext.method_51448().popMatrix();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Replaces the default close with a switch back to the parent; nothing happens when no client
     * reference is set.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    /**
     * With no config every style button is disabled, and close and unequip are left as they were.
     * Otherwise each style is enabled only if owned and is labelled "(Locked)", "(Active)"
     * (current and equipped), "(Selected)" (current but unequipped), or left plain.
     */
    private void refreshButtons() {
        ConfigManager config = OphubClient.config;
        if (config == null) {
            for (class_4185 b : styleButtons) {
                if (b != null) {
                    b.field_22763 = false;
                }
            }
            return;
        }

        boolean equipped = config.isShopNamePrefixEquipped();
        String style = config.getShopNamePrefixStyle();

        for (int i = 0; i < STYLES.length; i++) {
            class_4185 button = styleButtons[i];
            if (button == null) {
                continue;
            }

            boolean owned = isOwned(STYLES[i], config);
            boolean activeStyle = STYLES[i].equals(style);
            button.field_22763 = owned;

            if (!owned) {
                button.method_25355(class_2561.method_43470(LABELS[i] + " (Locked)"));
            } else {
                String suffix = activeStyle ? (equipped ? " (Active)" : " (Selected)") : "";
                button.method_25355(class_2561.method_43470(LABELS[i] + suffix));
            }
        }

        if (closeButton != null) {
            closeButton.method_25355(class_2561.method_43470("Zur\u00fcck"));
        }
        if (unequipButton != null) {
            // Unequip is enabled only when config reports a prefix owned and one is equipped. Its
            // label shows the current equipped state either way.
            boolean hasAnyOwned = config.isShopNamePrefixOwned();
            unequipButton.field_22763 = hasAnyOwned && config.isShopNamePrefixEquipped();
            unequipButton.method_25355(class_2561.method_43470(config.isShopNamePrefixEquipped() ? "Unequip" : "Unequipped"));
        }
    }

    /**
     * Any name not listed, including "rainbow", falls back to the rainbow ownership flag.
     */
    private boolean isOwned(String style, ConfigManager config) {
        return switch (style) {
            case "pinkwhite" -> config.isShopNamePrefixPinkWhiteOwned();
            case "purplered" -> config.isShopNamePrefixPurpleRedOwned();
            case "bluewhite" -> config.isShopNamePrefixBlueWhiteOwned();
            case "roseviolet" -> config.isShopNamePrefixRoseVioletOwned();
            default -> config.isShopNamePrefixRainbowOwned();
        };
    }

    /**
     * The ownership check is repeated here, so a press on an unowned style changes nothing.
     * Choosing a style also equips it.
     */
    private void applyStyle(String style) {
        ConfigManager config = OphubClient.config;
        if (config == null || !isOwned(style, config)) {
            return;
        }

        config.setShopNamePrefixStyle(style);
        config.setShopNamePrefixEquipped(true);
        refreshButtons();
    }

    /**
     * Only the equipped flag is cleared and the chosen style stays stored, so its button then
     * reads "(Selected)".
     */
    private void unequipStyle() {
        ConfigManager config = OphubClient.config;
        if (config == null || !config.isShopNamePrefixOwned()) {
            return;
        }

        config.setShopNamePrefixEquipped(false);
        refreshButtons();
    }

    /**
     * Mirrors LABELS; "rainbow" and any unknown style show "Lime -> Gold".
     */
    private String getCurrentStyleLabel() {
        ConfigManager config = OphubClient.config;
        if (config == null) {
            return "None";
        }

        return switch (config.getShopNamePrefixStyle()) {
            case "pinkwhite" -> "Pink -> White";
            case "purplered" -> "Purple -> Red";
            case "bluewhite" -> "Blue -> White";
            case "roseviolet" -> "Rose -> Violet";
            default -> "Lime -> Gold";
        };
    }

    private void drawCenteredText(class_332 drawContext, class_2561 text, int centerX, int y, int color) {
        // Centres the text by starting half of its rendered width left of centerX.
        int x = centerX - this.field_22793.method_27525(text) / 2;
        drawContext.method_51439(this.field_22793, text, x, y, color, false);
    }

    /**
     * Draws one 1 px row per y offset with half-width floor(sqrt(r*r - y*y)). For r = 5 and y = 3
     * the half-width is 4, filling cx-4 up to cx+5 exclusive. The +1 on the right edge keeps the
     * row symmetric about the centre pixel.
     */
    private void drawFilledCircle(class_332 drawContext, int cx, int cy, int radius, int color) {
        for (int y = -radius; y <= radius; y++) {
            int rowWidth = (int) Math.sqrt((radius * radius) - (y * y));
            drawContext.method_25294(cx - rowWidth, cy + y, cx + rowWidth + 1, cy + y + 1, color);
        }
    }

    /**
     * Plots single pixels every 2 degrees on each radius from radius-2 to radius+2, building a 5
     * px thick ring.
     */
    private void drawAuraRing(class_332 drawContext, int cx, int cy, int radius, int color) {
        int thickness = 2;
        for (int r = radius - thickness; r <= radius + thickness; r++) {
            for (int deg = 0; deg < 360; deg += 2) {
                double a = Math.toRadians(deg);
                int x = cx + (int) Math.round(Math.cos(a) * r);
                int y = cy + (int) Math.round(Math.sin(a) * r);
                drawContext.method_25294(x, y, x + 1, y + 1, color);
            }
        }
    }

    /**
     * Eight 3x3 dots 45 degrees apart. progress rotates the whole set, one full turn as it goes
     * from 0 to 1.
     */
    private void drawOrbitDots(class_332 drawContext, int cx, int cy, int radius, float progress, int color) {
        for (int i = 0; i < 8; i++) {
            float step = i / 8.0F;
            double a = Math.toRadians((progress + step) * 360.0F);
            int x = cx + (int) Math.round(Math.cos(a) * radius);
            int y = cy + (int) Math.round(Math.sin(a) * radius);
            drawContext.method_25294(x - 1, y - 1, x + 2, y + 2, color);
        }
    }

    /**
     * Bresenham line: err tracks the accumulated offset from the ideal line. Each step moves x, y
     * or both by one pixel until the end point, which is always plotted before the loop exits.
     */
    private void drawConnector(class_332 drawContext, int x1, int y1, int x2, int y2, int color) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        int err = dx - dy;

        int x = x1;
        int y = y1;
        while (true) {
            drawContext.method_25294(x, y, x + 1, y + 1, color);
            if (x == x2 && y == y2) {
                break;
            }
            int e2 = err * 2;
            if (e2 > -dy) {
                err -= dy;
                x += sx;
            }
            if (e2 < dx) {
                err += dx;
                y += sy;
            }
        }
    }

    /**
     * Replaces the top byte with alpha and keeps the RGB bits, so withAlpha(0x123456, 0x4A) gives
     * 0x4A123456.
     */
    private int withAlpha(int rgb, int alpha) {
        return ((alpha & 0xFF) << 24) | (rgb & 0x00FFFFFF);
    }
}
