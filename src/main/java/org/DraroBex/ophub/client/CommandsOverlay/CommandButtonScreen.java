package org.DraroBex.ophub.client.CommandsOverlay;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.DraroBex.ophub.client.Config.ConfigManager;

/**
 * The saved command buttons: a click sends the command as the player, "X" removes it, and the
 * field with "Hinzufügen" saves a new one. ESC closes the screen (the default close).
 */
@Environment(EnvType.CLIENT)
public class CommandButtonScreen extends class_437 {
    private static final int PANEL_BG = -15853014;
    private static final int PANEL_BORDER = -10508840;
    private static final int TEXT_ACCENT = -666249;

    private final ConfigManager config;
    private class_342 commandField;

    public CommandButtonScreen(ConfigManager config) {
        super(class_2561.method_43470("Command Buttons"));
        this.config = config;
    }

    @Override
    protected void method_25426() {
        // Adding or removing rebuilds the screen, so the list always matches the config.
        method_37067();
        int x = this.field_22789 / 2 - 130;
        int y = 40;

        List<String> commands = config.getCommandButtons();
        for (int i = 0; i < commands.size(); i++) {
            String command = commands.get(i);
            int index = i;
            this.method_37063(class_4185.method_46430(class_2561.method_43470(command), b -> send(command))
                .method_46434(x, y, 230, 20).method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43470("X"), b -> {
                config.removeCommandButton(index);
                method_25426();
            }).method_46434(x + 236, y, 24, 20).method_46431());
            y += 24;
        }

        commandField = this.method_37063(new class_342(this.field_22793, x, y + 8, 180, 20, class_2561.method_43470("Befehl")));
        commandField.method_1880(256);
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Hinzuf\u00fcgen"), b -> add())
            .method_46434(x + 186, y + 8, 74, 20).method_46431());
    }

    /**
     * Commands are saved as typed, with or without "/"; the network handler takes them without it.
     */
    private void send(String command) {
        String plain = command.startsWith("/") ? command.substring(1) : command;
        this.field_22787.field_1724.field_3944.method_45730(plain);
    }

    private void add() {
        String command = commandField.method_1882().trim();
        // An empty field would only add a blank button.
        if (command.isEmpty()) return;
        config.addCommandButton(command);
        method_25426();
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        int x1 = this.field_22789 / 2 - 140;
        int y2 = commandField.method_46427() + 30;
        drawContext.method_25294(x1, 10, x1 + 280, y2, PANEL_BG);
        drawContext.method_73198(x1, 10, 280, y2 - 10, PANEL_BORDER);
        drawContext.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, TEXT_ACCENT);
        super.method_25394(drawContext, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
