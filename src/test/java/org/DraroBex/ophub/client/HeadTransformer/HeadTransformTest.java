/*
 * Runs two scripted game sessions on one game directory. The first sets head values through the
 * screen and checks the head transforms drawn for the own player and for another player, before
 * and after "Alle Spieler" is turned on. The second starts again from the saved files, checks the
 * values still apply, then switches the transform off.
 */
package org.DraroBex.ophub.client.HeadTransformer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeadTransformTest {
    /**
     * Points the updater at a local address, so no run contacts an outside server.
     */
    private static final String NO_UPDATE_SERVER = "-Dophub.modrinth.url=http://127.0.0.1:9";

    @TempDir
    Path gameDir;

    @Test
    void screenValuesReachTheOwnHeadThenAllHeadsAndSurviveARestart() throws Exception {
        // The screen's rows: size + at 580,210; offset X - at 380,234; offset Y + at 580,258; offset Z + at 580,282.
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "give 39 iron_helmet", "player Alex", "key control_center", "click Head", "click Head Transform AUS",
                "click Head Transformer", "clickat 580 210", "clickat 580 210", "clickat 380 234", "clickat 580 258",
                "clickat 580 282", "screen", "head", "click Alle Spieler AUS", "head"), NO_UPDATE_SERVER);
        // Two size clicks take 1.00 to 1.20 and one X click takes 0 to −0.05, so a size step is
        // 0.10 and an offset step is 0.05.
        assertTrue(out.contains("[Größe: 1.20]") && out.contains("[Offset X: -0.05]"), out);
        // The mixin moves against the X and Y offsets; only the own head changes until "Alle Spieler" is on.
        assertTrue(out.contains("> head\n  Spieler: translate 0.05 -0.05 0.05, scale 1.20\n"
                + "  Alex: translate 0.00 0.00 0.00, scale 1.00\n"), out);
        assertTrue(out.contains("> head\n  Spieler: translate 0.05 -0.05 0.05, scale 1.20\n"
                + "  Alex: translate 0.05 -0.05 0.05, scale 1.20\n"), out);
        // No output line may report anything unbalanced.
        assertFalse(out.contains("unbalanced"), out);

        // The same gameDir is used, so this session starts from the files the first run saved.
        out = StandInGame.run(gameDir, String.join("\n",
                "join", "give 39 iron_helmet", "player Alex", "head", "key control_center", "click Head",
                "click Head Transform AN", "esc", "head"), NO_UPDATE_SERVER);
        // Before anything is clicked, Alex already gets the saved values, which shows both the
        // values and the all-players switch came through the restart.
        assertTrue(out.contains("  Alex: translate 0.05 -0.05 0.05, scale 1.20\n"), out);
        // After the toggle both heads are back to no offset and scale 1.00.
        assertTrue(out.contains("> head\n  Spieler: translate 0.00 0.00 0.00, scale 1.00\n"
                + "  Alex: translate 0.00 0.00 0.00, scale 1.00\n"), out);
    }
}
