// Stand-in for Minecraft's Registries (intermediary class_7923): only the item registry.
package net.minecraft;

public final class class_7923 {
    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_1792::new);

    private class_7923() {
    }
}
