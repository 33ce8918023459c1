// Stand-in for Fabric API's ClientSendMessageEvents.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

/**
 * Fabric API also has CHAT and ALLOW_COMMAND; this stub has only COMMAND.
 */
public final class ClientSendMessageEvents {
    public static final Event<Command> COMMAND = new Event<>();

    private ClientSendMessageEvents() {
    }

    @FunctionalInterface
    public interface Command {
        void onSendCommand(String command);
    }
}
