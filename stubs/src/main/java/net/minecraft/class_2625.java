// Stand-in for Minecraft's SignBlockEntity (intermediary class_2625): the front text.
package net.minecraft;

public class class_2625 {
    private class_8242 frontText;

    public class_2625() {
        setLines(new String[]{"", "", "", ""});
    }

    /** getFrontText */
    public class_8242 method_49853() {
        return frontText;
    }

    /** What the server does with an update packet: the lines become the sign's text. */
    public void setLines(String[] lines) {
        class_2561[] texts = new class_2561[lines.length];
        for (int i = 0; i < lines.length; i++) {
            texts[i] = class_2561.method_43470(lines[i]);
        }
        frontText = new class_8242(texts, texts.clone());
    }
}
