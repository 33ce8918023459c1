// Stand-in for Minecraft's ItemStack (intermediary class_1799): item, count, damage and maximum damage.
package net.minecraft;

public class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;
    private int damage;
    private int maxDamage;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Not a Minecraft method: sets both damage values on this stack and returns the same stack.
     */
    public class_1799 withDamage(int damage, int maxDamage) {
        this.damage = damage;
        this.maxDamage = maxDamage;
        return this;
    }

    /** isEmpty */
    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** getItem */
    public class_1792 method_7909() {
        return item;
    }

    /** getCount */
    public int method_7947() {
        return count;
    }

    /** isDamageable */
    public boolean method_7963() {
        return !method_7960() && maxDamage > 0;
    }

    /** getMaxDamage */
    public int method_7936() {
        return maxDamage;
    }

    /** getDamage */
    public int method_7919() {
        return damage;
    }
}
