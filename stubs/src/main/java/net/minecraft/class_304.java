// Stand-in for Minecraft's KeyBinding (intermediary class_304): counts presses until wasPressed takes them.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private int timesPressed;

    /**
     * Type, code and category are ignored here; Minecraft keeps them as the default key and the
     * category.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
    }

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    public void press() {
        timesPressed++;
    }

    /** wasPressed */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** Category */
    public record class_11900(class_2960 id) {
        /** create */
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
