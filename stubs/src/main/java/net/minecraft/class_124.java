// Stand-in for Minecraft's Formatting (intermediary class_124): only the constant the mod uses.
package net.minecraft;

public enum class_124 {
    /** BOLD */
    field_1067
}
