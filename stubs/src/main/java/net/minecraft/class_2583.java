// Stand-in for Minecraft's Style (intermediary class_2583): a colour and bold.
package net.minecraft;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null);

    private final Integer color;
    private final Boolean bold;

    private class_2583(Integer color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    /** withColor */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold);
    }

    /** withBold */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold);
    }

    public Integer color() {
        return color;
    }

    public boolean isEmpty() {
        return color == null && bold == null;
    }

    /** Unset parts taken from the parent style. */
    public class_2583 inherit(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    /**
     * Unlike Minecraft's Style, which prints all its fields, this prints only #RRGGBB and bold,
     * the form that describe builds on.
     */
    @Override
    public String toString() {
        String text = color != null ? String.format("#%06X", color) : "";
        return Boolean.TRUE.equals(bold) ? (text.isEmpty() ? "bold" : text + " bold") : text;
    }
}
