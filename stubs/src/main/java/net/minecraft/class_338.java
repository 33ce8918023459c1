// Stand-in for Minecraft's ChatHud (intermediary class_338): keeps the chat lines; the console prints each.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_338 {
    public final List<class_2561> messages = new ArrayList<>();
    public Consumer<class_2561> onMessage = message -> { };

    /** addMessage */
    public void method_1812(class_2561 message) {
        messages.add(message);
        onMessage.accept(message);
    }
}
