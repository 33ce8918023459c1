// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the tab list, and sent chat and
// commands, which it hands to Fabric API's ClientSendMessageEvents and to the console, which prints them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class class_634 {
    private final List<class_640> playerList = new ArrayList<>();
    public Consumer<String> onSent = sent -> { };

    /** getPlayerList */
    public List<class_640> method_2880() {
        return playerList;
    }

    /** sendChatCommand */
    public void method_45730(String command) {
        ClientSendMessageEvents.COMMAND.listeners().forEach(listener -> listener.onSendCommand(command));
        onSent.accept("/" + command);
    }

    /** sendChatMessage */
    public void method_45729(String message) {
        onSent.accept(message);
    }
}
