/*
 * Runs the command button screen from start to end through one scripted game session: adding,
 * sending, removing and closing. It then checks the saved config file.
 */
package org.DraroBex.ophub.client.CommandsOverlay;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandButtonTest {
    @TempDir
    Path gameDir;

    @Test
    void addsRunsAndRemovesSavedCommands() throws Exception {
        // Three adds are tried: "/home", "spawn" and a field of spaces. Clicking each saved button
        // sends it.
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "key control_center", "click Commands", "click Command Buttons",
                "field 0 /home", "click Hinzufügen", "field 0 spawn", "click Hinzufügen", "field 0   ", "click Hinzufügen",
                "click /home", "click spawn",
                // The "X" beside the first button.
                "clickat 598 50", "screen", "esc", "screen"));
        // Saved with or without "/", both are sent as commands; a blank field adds nothing.
        assertTrue(out.contains("> click /home\nSent: /home"), out);
        assertTrue(out.contains("> click spawn\nSent: /spawn"), out);
        // After the removal only spawn is left, in the first row at y 40 with its X beside it, and
        // the input field is cleared.
        assertTrue(out.contains("Screen: Command Buttons (CommandButtonScreen)\n  [spawn] active at 350,40 230x20\n"
                + "  [X] active at 586,40 24x20\n  field \"\""), out);
        // ESC leaves no screen open at all.
        assertTrue(out.contains("> esc\n> screen\nNo screen open."), out);
        String saved = Files.readString(gameDir.resolve("config/ophub_config.json"));
        assertTrue(saved.contains("\"spawn\""), saved);
        // The removal is also written to the config file, not only to the list on screen.
        assertFalse(saved.contains("/home"), saved);
    }
}
