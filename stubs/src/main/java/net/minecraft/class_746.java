// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the local player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    /** networkHandler */
    public final class_634 field_3944;

    public class_746(GameProfile profile, class_634 networkHandler) {
        super(profile);
        this.field_3944 = networkHandler;
    }

    /** sendMessage: into the chat */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        class_310.method_1551().chatHud.method_1812(message);
    }
}
