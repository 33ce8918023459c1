package org.DraroBex.ophub.client.HotbarDurability;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HotbarDurabilityTest {
    private static final String NO_UPDATE_SERVER = "-Dophub.modrinth.url=http://127.0.0.1:9";

    @TempDir
    Path gameDir;

    @Test
    void numbersShowInTheirColourAndMoveResizeAndSwitchOffForGood() throws Exception {
        // Files cut short, as by an interrupted write, give the defaults instead of stopping the start.
        Files.createDirectories(gameDir.resolve("config"));
        for (String name : new String[] {"ophub_hotbar_durability.json", "ophub_config.json", "ophub_opdash_hud.json"}) {
            Files.writeString(gameDir.resolve("config").resolve(name), "{\"enabled\": false, \"offsetX\": 3");
        }
        // 61 of 1561 left is 3.9% (red), 50 of 250 is 20% (orange), 374 of 384 green; the log has no durability.
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "give 0 diamond_sword 1 1500 1561", "give 1 iron_pickaxe 1 200 250", "give 2 bow 1 10 384",
                "give 3 oak_log 64", "hud", "key control_center", "click Hotbar", "click Größe +", "click Größe +",
                "click Größe -", "click Haltbarkeit verschieben", "drag 400 510 500 410", "esc", "hud"), NO_UPDATE_SERVER);
        assertTrue(out.contains("> hud\n  61 @391,499 #FFFF5555\n  50 @411,499 #FFFFAA33\n  374 @428,499 #FF55FF55\n  OPShards"), out);
        // Moved by 100 to the right and up; at 110% the numbers sit 11 pixels above the slots instead of 10.
        assertTrue(out.contains("> hud\n  61 @491,398 #FFFF5555\n  50 @511,398 #FFFFAA33\n  374 @527,398 #FF55FF55\n"), out);

        out = StandInGame.run(gameDir, String.join("\n",
                "join", "give 0 diamond_sword 1 1500 1561", "hud", "key control_center", "click Hotbar", "screen",
                "click Haltbarkeit AN", "esc", "hud"), NO_UPDATE_SERVER);
        assertTrue(out.contains("  61 @491,398 #FFFF5555"), out);
        assertTrue(out.contains("[Aktuelle Größe: 110%]"), out);
        assertFalse(out.substring(out.lastIndexOf("> hud")).contains("61 @"), out);
        assertTrue(Files.readString(gameDir.resolve("config/ophub_hotbar_durability.json")).contains("\"enabled\": false"));
    }
}
