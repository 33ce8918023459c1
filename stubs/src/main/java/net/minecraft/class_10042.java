// Stand-in for Minecraft's LivingEntityRenderState (intermediary class_10042): what is worn on the head.
package net.minecraft;

public class class_10042 {
    /** wearingSkullType */
    public class_2484.class_2485 field_55315;
    /** headItemRenderState */
    public class_10444 field_53467 = new class_10444(true);
}
