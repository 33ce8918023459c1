// Stand-in for Minecraft's TextRenderer (intermediary class_327): 6 pixels a character, 9 a line.
package net.minecraft;

public class class_327 {
    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth */
    public int method_1727(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    /** getWidth */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }
}
