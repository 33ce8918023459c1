// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the tab list, and sent chat and
// commands, which it hands to Fabric API's ClientSendMessageEvents and records for the console.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class class_634 {
    private final List<class_640> playerList = new ArrayList<>();
    public final List<String> sent = new ArrayList<>();

    /** getPlayerList */
    public List<class_640> method_2880() {
        return playerList;
    }

    /** sendChatCommand */
    public void method_45730(String command) {
        ClientSendMessageEvents.COMMAND.listeners().forEach(listener -> listener.onSendCommand(command));
        sent.add("/" + command);
    }

    /** sendChatMessage */
    public void method_45729(String message) {
        sent.add(message);
    }
}
