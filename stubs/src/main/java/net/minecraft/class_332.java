// Stand-in for Minecraft's DrawContext (intermediary class_332): records the text it is asked to draw, so the
// console can print what a screen or the HUD shows. Fills are only counted.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final int width;
    private final int height;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    public final List<String> drawn = new ArrayList<>();
    public int fills;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getScaledWindowWidth */
    public int method_51421() {
        return width;
    }

    /** getScaledWindowHeight */
    public int method_51443() {
        return height;
    }

    /** getMatrices */
    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Only counted here; Minecraft fills the rectangle with the colour.
        fills++;
    }

    /** fillGradient */
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        fills++;
    }

    /** drawStrokedRectangle */
    public void method_73198(int x, int y, int width, int height, int color) {
        fills++;
    }

    /** drawText */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored here; Minecraft draws a shadow when it is true.
        return record(renderer, text == null ? "" : class_5250.describe(text), text == null ? 0 : renderer.method_27525(text), x, y, color);
    }

    /** drawText */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        return record(renderer, text, renderer.method_1727(text), x, y, color);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true);
    }

    /** drawTextWithShadow */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51439(renderer, text, x, y, color, true);
    }

    private int record(class_327 renderer, String text, int width, int x, int y, int color) {
        // The text is recorded, not drawn, at its position after the matrix stack's transform.
        Vector2f at = matrices.transformPosition(new Vector2f(x, y));
        drawn.add(String.format("%s @%d,%d #%08X", text, Math.round(at.x), Math.round(at.y), color));
        return x + width;
    }
}
