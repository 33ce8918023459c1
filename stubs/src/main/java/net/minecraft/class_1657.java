// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): profile, inventory, messages.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();

    public class_1657(GameProfile profile) {
        super(profile.id(), class_2561.method_43470(profile.name()));
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return inventory.method_7391();
    }

    /** getDisplayName: built from the name, as Minecraft's player does, without Entity's. */
    @Override
    public class_2561 method_5476() {
        return class_2561.method_43470("").method_10852(method_5477());
    }

    /** sendMessage */
    public void method_7353(class_2561 message, boolean overlay) {
    }
}
