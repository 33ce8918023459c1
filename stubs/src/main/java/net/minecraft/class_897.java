// Stand-in for Minecraft's EntityRenderer (intermediary class_897): whether an entity's name label is drawn;
// the own player's is not, as in Minecraft.
package net.minecraft;

public class class_897 {
    /** hasLabel */
    public boolean method_3921(class_1297 entity, double squaredDistanceToCamera) {
        class_746 player = class_310.method_1551().field_1724;
        return player == null || !entity.method_5667().equals(player.method_5667());
    }
}
