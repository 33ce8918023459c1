// Stand-in for Minecraft's Entity (intermediary class_1297): id, uuid and name.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int nextId = 1;
    private final int id = nextId++;
    private final UUID uuid;
    private final class_2561 name;

    public class_1297(UUID uuid, class_2561 name) {
        this.uuid = uuid;
        this.name = name;
    }

    /** getDisplayName */
    public class_2561 method_5476() {
        return method_5477().method_27661();
    }

    /** getName */
    public class_2561 method_5477() {
        return name;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getId */
    public int method_5628() {
        return id;
    }
}
