package org.DraroBex.ophub.client.Shard;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.web.WebServices;

class ShardCalculatorTest {
    @TempDir
    Path dir;

    @Test
    void calculatesFromTheServedRatesAndSetsTheHudGoal() throws Exception {
        Files.writeString(dir.resolve("shards.json"), "{\"oak_log\": 0.25}");
        HttpServer server = WebServices.start(0, dir, dir);
        try {
            // The HUD asks for rates first, which starts the background fetch; the ticks let it land.
            String out = StandInGame.run(dir.resolve("game"), String.join("\n",
                    "join", "give 0 oak_log 64", "hud", "tick 60",
                    "key control_center", "click Tools", "click Shard Rechner",
                    "field 1 10", "field 2 5", "click Berechnen", "screen", "esc", "hud",
                    "key control_center", "click Tools", "click Shard Rechner",
                    "field 1 zehn", "field 2 5", "click Berechnen", "screen"),
                    "-Dophub.api=http://127.0.0.1:" + server.getAddress().getPort());
            // The item field starts with the held item.
            assertTrue(out.contains("field \"oak_log\" active"), out);
            assertTrue(out.contains("Shards: 2.50 @"), out);
            assertTrue(out.contains("Benötigte Menge: 20 @"), out);
            // The target of 5 shards is the HUD's goal: 20 oak logs.
            assertTrue(out.contains("  Ziel: 20 @"), out);
            // An amount that is no number shows no result, and the target still gets its own.
            assertTrue(out.contains("Shards: - @"), out);
            assertTrue(out.lastIndexOf("Benötigte Menge: 20 @") > out.indexOf("Shards: - @"), out);
        } finally {
            server.stop(0);
        }
    }
}
