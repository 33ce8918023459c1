// Stand-in for Minecraft's PlayerListEntry (intermediary class_640): a tab list entry.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    /** getProfile */
    public GameProfile method_2966() {
        return profile;
    }

    /** getDisplayName: no server-set tab name in the stand-in */
    public class_2561 method_2971() {
        return null;
    }
}
