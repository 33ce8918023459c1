/*
 * Draws the remaining-durability number above each of the nine hotbar slots and lets the player
 * move that row. Positions start from a vanilla hotbar anchor worked out from the screen size,
 * plus offsets from HotbarDurabilityConfig, so a saved position follows screen resizes. The move
 * screen calls startDragging, dragTo and stopDragging in that order. The dragging flag and the
 * grab offset link those calls, and dragTo stores each new position through the config. The text
 * scale and the enabled flag are also read from and written to the config.
 */
package org.DraroBex.ophub.client.HotbarDurability;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class HotbarDurabilityOverlay {
    private static final int HOTBAR_WIDTH = 182;
    private static final int SLOT_SPACING = 20;
    /**
     * When the remaining/max ratio is at or below this fraction, the most urgent colour is used.
     */
    private static final float CRITICAL_RATIO = 0.05F;

    private final HotbarDurabilityConfig config;
    private boolean moveModeActive = false;
    private boolean dragging = false;
    /**
     * Cursor position relative to the anchor at press time; keeping it stops the row from jumping
     * to the cursor.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    public HotbarDurabilityOverlay() {
        this.config = new HotbarDurabilityConfig();
    }

    public void tick(class_310 client) {
    }

    public void render(class_332 context) {
        if (!this.config.isEnabled()) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        class_327 textRenderer = client.field_1772;
        int startX = this.getBaseX(context.method_51421());
        int baseY = this.getBaseY(context.method_51443());
        float textScale = this.config.getTextScale();
        // The text sits above the anchor by its scaled line height: at scale 1.5 that is 15
        // pixels, so baseY 239 puts the text at 224.
        int textY = baseY - Math.round(10.0F * textScale);
        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(slot);
            if (!stack.method_7963()) continue;
            int remaining = stack.method_7936() - stack.method_7919();
            // Slots with no positive remaining value draw nothing.
            if (remaining <= 0) continue;
            String value = String.valueOf(remaining);
            // Slots are 20 apart and 16 wide, so adding 8 reaches a slot's centre; slot 2 with
            // startX 149 centres at 197.
            int centerX = startX + slot * SLOT_SPACING + 8;
            int scaledWidth = Math.round(textRenderer.method_1727(value) * textScale);
            int textX = centerX - scaledWidth / 2;
            // Scaled text is drawn through the context's 2D matrix stack.
            context.method_51448().pushMatrix();
            // Translating before scaling makes the text scale about its own top-left corner, so
            // the centring from textX holds.
            context.method_51448().translate(textX, textY);
            context.method_51448().scale(textScale, textScale);
            context.method_51433(textRenderer, value, 0, 0, this.getDurabilityColor(stack), true);
            context.method_51448().popMatrix();
        }
    }

    public void renderOverlay(class_332 context, int mouseX, int mouseY) {
        // The number row is left out when disabled or without field_1724, but the guides below are
        // drawn either way.
        this.render(context);
        class_310 client = class_310.method_1551();
        int baseX = this.getBaseX(context.method_51421());
        int baseY = this.getBaseY(context.method_51443());
        // Colours are ARGB values.
        context.method_25294(baseX, baseY - 12, baseX + HOTBAR_WIDTH, baseY + 20, 0x4433AAFF);
        context.method_51433(client.field_1772, "Hotbar Haltbarkeit - Linksklick ziehen, ESC beendet", baseX, baseY - 24, 0xFFFFFFFF, false);
        for (int slot = 0; slot < 9; slot++) {
            int slotX = baseX + slot * SLOT_SPACING;
            context.method_25294(slotX, baseY, slotX + 16, baseY + 16, 0x6699CCFF);
        }
    }

    public void startDragging(int mouseX, int mouseY, int screenWidth, int screenHeight) {
        int baseX = this.getBaseX(screenWidth);
        int baseY = this.getBaseY(screenHeight);
        int dragTop = baseY - Math.round(12.0F * this.config.getTextScale());
        // Presses outside the bar width, or outside the band from the scaled text top to 20 below
        // the anchor, are ignored; at scale 2 the band starts 24 above the anchor.
        if (mouseX < baseX || mouseX > baseX + HOTBAR_WIDTH || mouseY < dragTop || mouseY > baseY + 20) return;
        this.dragging = true;
        this.dragOffsetX = mouseX - baseX;
        this.dragOffsetY = mouseY - baseY;
    }

    public void dragTo(int mouseX, int mouseY, int screenWidth, int screenHeight) {
        if (!this.dragging) return;
        int vanillaBaseX = this.getVanillaBaseX(screenWidth);
        int vanillaBaseY = this.getVanillaBaseY(screenHeight);
        int newBaseX = mouseX - this.dragOffsetX;
        int newBaseY = mouseY - this.dragOffsetY;
        // Stored as offsets from the vanilla anchor: width 480 gives an anchor of 149, so a grab
        // offset of 10 with the mouse at 200 saves offsetX 41. Each setter writes the file.
        this.config.setOffsetX(newBaseX - vanillaBaseX);
        this.config.setOffsetY(newBaseY - vanillaBaseY);
    }

    public void stopDragging() {
        this.dragging = false;
    }

    public void openMoveScreen() {
        class_310 client = class_310.method_1551();
        this.moveModeActive = true;
        client.method_1507(new HotbarDurabilityMoveScreen(this));
    }

    public void setMoveModeActive(boolean active) {
        this.moveModeActive = active;
    }

    public void toggle() {
        this.config.setEnabled(!this.config.isEnabled());
    }

    public boolean isEnabled() {
        return this.config.isEnabled();
    }

    public float getTextScale() {
        return this.config.getTextScale();
    }

    public void setTextScale(float scale) {
        this.config.setTextScale(scale);
    }

    public void adjustTextScale(float delta) {
        // The config clamps the sum, so 2.9 + 0.25 stores 3.0.
        this.config.setTextScale(this.config.getTextScale() + delta);
    }

    private int getBaseX(int screenWidth) {
        return this.getVanillaBaseX(screenWidth) + this.config.getOffsetX();
    }

    private int getBaseY(int screenHeight) {
        return this.getVanillaBaseY(screenHeight) + this.config.getOffsetY();
    }

    private int getVanillaBaseX(int screenWidth) {
        // Half of HOTBAR_WIDTH centres the bar; width 480 gives 149.
        return screenWidth / 2 - HOTBAR_WIDTH / 2;
    }

    private int getVanillaBaseY(int screenHeight) {
        // With height 270 the anchor is at 251; the default offsetY of -12 moves it to 239.
        return screenHeight - 16 - 3;
    }

    private int getDurabilityColor(class_1799 stack) {
        float max = stack.method_7936();
        float remaining = stack.method_7936() - stack.method_7919();
        // Guards the division against a zero or negative max.
        if (max <= 0) return 0xFFFFFFFF;
        float ratio = remaining / max;
        // With max 250, remaining 12 (0.048) gives 0xFFFF5555, 40 (0.16) gives 0xFFFFAA33, and 100
        // gives 0xFF55FF55.
        if (ratio <= CRITICAL_RATIO) return 0xFFFF5555;
        if (ratio <= 0.20F) return 0xFFFFAA33;
        return 0xFF55FF55;
    }
}
