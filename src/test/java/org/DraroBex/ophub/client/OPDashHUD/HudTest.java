package org.DraroBex.ophub.client.OPDashHUD;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.web.WebServices;

class HudTest {
    @TempDir
    Path dir;

    @Test
    void sectionButtonsChangeTheHudAndADragMovesItForGood() throws Exception {
        Path gameDir = this.dir.resolve("game");
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/ophub_opdash_hud.json"), "{\"shardGoal\": 10}");
        Files.writeString(this.dir.resolve("market.json"), "{\"oak_log\": {\"buy\": 12.5, \"sell\": 8.0}}");
        Files.writeString(this.dir.resolve("shards.json"), "{\"oak_log\": 0.25}");
        HttpServer web = WebServices.start(0, this.dir, this.dir);
        try {
            String url = "http://127.0.0.1:" + web.getAddress().getPort();
            String[] options = {"-Dophub.api=" + url, "-Dophub.modrinth.url=" + url};
            // The prices arrive a moment after the HUD first asks for them.
            String out = StandInGame.run(gameDir, String.join("\n",
                    "join", "give 0 oak_log 64", "hud", "tick 100", "chat [Jobs] Du hast 1.234,50$ erhalten", "hud",
                    "key control_center", "click OPShards AN", "click Bester Payout AN", "click Anzeige verschieben",
                    "drag 15 15 215 115", "esc", "hud"), options);
            // White text; the colour is left out to keep the expected lines short.
            String shown = out.substring(out.indexOf("> chat"), out.indexOf("> key")).replace(" #FFFFFFFF", "");
            assertTrue(shown.contains("  OPShards: 16.00 @10,10\n"
                    + "  Ziel: 40 @10,20\n  Buy: 800,00$ @10,30\n  Sell: 512,00$ @10,40\n"
                    + "  ⌀ Payout: 1.234,50$ @10,50\n  Letzter Payout: 1.234,50$ @10,60\n  Bester Payout: 1.234,50$ @10,70"), out);
            // The two lines switched off are gone, and the rest sits where the drag left it.
            String moved = out.substring(out.lastIndexOf("> hud"));
            assertTrue(moved.contains("  Ziel: 40 @210,110"), out);
            assertFalse(moved.contains("OPShards") || moved.contains("Bester"), out);

            // After a restart the HUD keeps its place; switched off, it draws nothing.
            out = StandInGame.run(gameDir, String.join("\n",
                    "join", "hud", "key control_center", "click Anzeige AN", "esc", "hud"), options);
            assertTrue(out.contains("  ⌀ Payout: 1.234,50$ @210,110"), out);
            assertFalse(out.substring(out.lastIndexOf("> hud")).contains("Payout"), out);
        } finally {
            web.stop(0);
        }
    }
}
