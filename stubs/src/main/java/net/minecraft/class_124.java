// Stand-in for Minecraft's Formatting (intermediary class_124): only the constants the mod uses.
package net.minecraft;

public enum class_124 {
    /** AQUA */
    field_1075(0x55FFFF),
    /** BOLD */
    field_1067(0);

    final int rgb;

    class_124(int rgb) {
        this.rgb = rgb;
    }
}
