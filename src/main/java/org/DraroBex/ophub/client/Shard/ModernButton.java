/*
 * Draws a custom clickable widget whose label comes from a supplier and is refreshed every frame,
 * so text that depends on changing state stays current without rebuilding the widget. While
 * hovered, the box grows by up to 8% around its centre and a purple glow fades in. Each frame then
 * paints a dark gradient, a purple border and centred text, and a click runs the supplied action.
 */
package org.DraroBex.ophub.client.Shard;

import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public class ModernButton extends class_339 {
    private final Runnable onClick;
    private final Supplier<class_2561> textSupplier;
    private float hoverAnimation = 0f;
    private float clickAnimation = 0f;

    public ModernButton(int x, int y, int width, int height, Supplier<class_2561> textSupplier, Runnable onClick) {
        super(x, y, width, height, textSupplier.get());
        this.onClick = onClick;
        this.textSupplier = textSupplier;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Refresh the label from the supplier every frame
        this.method_25355(textSupplier.get());
        boolean hovered = this.method_49606();
        
        // Animation
        hoverAnimation = hovered ? Math.min(hoverAnimation + delta * 6f, 1f) : Math.max(hoverAnimation - delta * 6f, 0f);
        clickAnimation = Math.max(clickAnimation - delta * 8f, 0f);

        // Scale effect on hover
        float scale = 1f + (hoverAnimation * 0.08f);
        int scaledWidth = (int) (this.method_25368() * scale);
        int scaledHeight = (int) (this.method_25364() * scale);
        // Shifting by half the growth keeps the scaled box centred: a 100-wide button at full
        // hover becomes 108 wide and is drawn 4 pixels further left.
        int drawX = this.method_46426() - (scaledWidth - this.method_25368()) / 2;
        int drawY = this.method_46427() - (scaledHeight - this.method_25364()) / 2;

        // Outer glow
        if (hoverAnimation > 0) {
            // The glow alpha scales with hover up to 100 of 255 and is placed in the top byte of
            // the ARGB colour.
            int glowAlpha = (int) (hoverAnimation * 100) << 24;
            context.method_25294(drawX - 3, drawY - 3, drawX + scaledWidth + 3, drawY + scaledHeight + 3, glowAlpha | 0xAA00FF);
        }

        // Background gradient
        int bgTop = 0xFF0F0F12;
        int bgBottom = 0xFF1A1A1F;
        
        context.method_25296(drawX, drawY, drawX + scaledWidth, drawY + scaledHeight, bgTop, bgBottom);

        // Border
        context.method_73198(drawX, drawY, scaledWidth, scaledHeight, 0xFFAA00FF);

        // Text rendering
        class_327 tr = class_310.method_1551().field_1772;
        // White text when hovered
        int textColor = hovered ? 0xFFFFFFFF : 0xFFE0D0FF;
        
        // The vertical offset treats text as 8 pixels tall, which centres it within the scaled
        // height.
        context.method_27534(tr, this.method_25369(), drawX + scaledWidth / 2, drawY + (scaledHeight - 8) / 2, textColor);
    }

    @Override
    public void method_25348(class_11909 click, boolean doubleClick) {
        clickAnimation = 1f;
        onClick.run();
    }

    // No narration for this button
    @Override
    protected void method_47399(class_6382 builder) {
    }
}
