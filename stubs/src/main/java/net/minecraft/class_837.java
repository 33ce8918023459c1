// Stand-in for Minecraft's SignBlockEntityRenderer (intermediary class_837): reads the four lines it would draw.
package net.minecraft;

public class class_837 {
    public class_2561[] drawnLines(class_2625 sign) {
        class_8242 text = sign.method_49853();
        class_2561[] lines = new class_2561[4];
        for (int i = 0; i < 4; i++) {
            lines[i] = text.method_49859(i, false);
        }
        return lines;
    }
}
