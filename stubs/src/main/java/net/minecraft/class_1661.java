// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 41 slots (hotbar 0-8, armour 36-39 with
// the head in 39) and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] stacks = new class_1799[41];
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    /** getStack */
    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    /** setStack */
    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    /** getSelectedStack */
    public class_1799 method_7391() {
        return stacks[selectedSlot];
    }
}
