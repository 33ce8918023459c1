// Stand-in for Minecraft's Mouse (intermediary class_312).
package net.minecraft;

public class class_312 {
    public boolean locked = true;

    /** unlockCursor */
    public void method_1610() {
        locked = false;
    }
}
