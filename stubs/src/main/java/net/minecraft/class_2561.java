// Stand-in for Minecraft's Text (intermediary class_2561): a string with a style and appended siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    /** Text.literal */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** Text.of */
    static class_2561 method_30163(String string) {
        return new class_5250(string == null ? "" : string);
    }

    /** copy */
    class_5250 method_27661();

    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();
}
