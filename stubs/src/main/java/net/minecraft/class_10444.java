// Stand-in for Minecraft's ItemRenderState (intermediary class_10444).
package net.minecraft;

public class class_10444 {
    private final boolean empty;

    public class_10444(boolean empty) {
        this.empty = empty;
    }

    /** isEmpty */
    public boolean method_65606() {
        return empty;
    }
}
