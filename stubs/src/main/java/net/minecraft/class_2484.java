// Stand-in for Minecraft's SkullBlock (intermediary class_2484): only its skull type.
package net.minecraft;

public class class_2484 {
    /** SkullType */
    public interface class_2485 {
    }
}
