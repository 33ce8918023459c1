// Stand-in for Minecraft's MutableText (intermediary class_5250).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content) {
        this.content = content;
    }

    /** The own string, without siblings. */
    public String content() {
        return content;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        // The formatting argument is ignored and bold is always set; Minecraft applies the given
        // formatting.
        style = style.method_10982(true);
        return this;
    }

    /** withColor */
    public class_5250 method_54663(int rgb) {
        style = style.method_36139(rgb);
        return this;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(content).method_10862(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(content);
        for (class_2561 sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** The string with each styled part marked as [part|#RRGGBB bold], siblings taking their parent's style. */
    public static String describe(class_2561 text) {
        StringBuilder sb = new StringBuilder();
        describe(text, class_2583.field_24360, sb);
        return sb.toString();
    }

    private static void describe(class_2561 text, class_2583 parent, StringBuilder sb) {
        class_2583 style = text.method_10866().inherit(parent);
        String own = text instanceof class_5250 m ? m.content : text.getString();
        if (!own.isEmpty()) {
            sb.append(style.isEmpty() ? own : "[" + own + "|" + style + "]");
        }
        for (class_2561 sibling : text.method_10855()) {
            describe(sibling, style, sb);
        }
    }

    @Override
    public String toString() {
        // Unlike Minecraft's text, prints the describe form rather than its content, siblings and
        // style fields.
        return describe(this);
    }
}
