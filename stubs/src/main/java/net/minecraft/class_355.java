// Stand-in for Minecraft's PlayerListHud (intermediary class_355): the names shown in the tab list.
package net.minecraft;

public class class_355 {
    /** getPlayerName */
    public class_2561 method_1918(class_640 entry) {
        class_2561 displayName = entry.method_2971();
        return displayName != null ? displayName.method_27661() : class_2561.method_43470(entry.method_2966().name());
    }
}
