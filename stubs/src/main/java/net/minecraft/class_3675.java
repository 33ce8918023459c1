// Stand-in for Minecraft's InputUtil (intermediary class_3675): only the key type.
package net.minecraft;

public class class_3675 {
    /** Type */
    public enum class_307 {
        /** KEYSYM */
        field_1668,
        /** MOUSE */
        field_1672
    }
}
