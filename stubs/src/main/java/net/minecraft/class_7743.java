// Stand-in for Minecraft's AbstractSignEditScreen (intermediary class_7743): the typed lines; when the screen is
// removed it sends them to the server, which sets them on the sign.
package net.minecraft;

import java.util.function.Consumer;

public class class_7743 extends class_437 {
    private final class_2625 blockEntity;
    /** messages */
    private final String[] field_40425 = {"", "", "", ""};
    private final Consumer<String[]> packetSender;

    public class_7743(class_2625 blockEntity, Consumer<String[]> packetSender) {
        super(class_2561.method_43470("Schild bearbeiten"));
        this.blockEntity = blockEntity;
        this.packetSender = packetSender;
    }

    /** What typing does: sets one line. */
    public void setLine(int line, String text) {
        field_40425[line] = text;
    }

    /** removed: sends the update packet */
    @Override
    public void method_25432() {
        String[] lines = field_40425.clone();
        packetSender.accept(lines);
        blockEntity.setLines(lines);
    }
}
