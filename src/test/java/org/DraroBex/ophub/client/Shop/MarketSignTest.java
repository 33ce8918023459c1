package org.DraroBex.ophub.client.Shop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.web.WebServices;

class MarketSignTest {
    @TempDir
    Path dir;

    @Test
    void signsGetThePriceFromTheServedDataAndTheMarketPercent() throws Exception {
        Files.writeString(dir.resolve("market.json"), "{\"oak_log\": {\"buy\": 10.0, \"sell\": 5.0}}");
        HttpServer server = WebServices.start(0, dir, dir);
        try {
            // The HUD asks for prices first, which starts the background fetch; the ticks let it land.
            String out = StandInGame.run(dir.resolve("game"), String.join("\n",
                    "join", "give 0 oak_log 64", "hud", "tick 60",
                    "sign |64|BM|oak log", "sign |64|SM|?", "sign |64|BM|stone"),
                    "-Dophub.api=http://127.0.0.1:" + server.getAddress().getPort());
            // The default market percent of 10 lowers buy prices and raises sell prices.
            assertTrue(out.contains("Sign lines sent: |64|B 576.00|oak log\nSign shows: |64|B 576.00|oak log"), out);
            assertTrue(out.contains("Sign lines sent: |64|s 352.00|?\nSign shows: |64|s 352.00|?"), out);
            // An item without a served price leaves the sign as typed.
            assertTrue(out.contains("Sign lines sent: |64|BM|stone\nSign shows: |64|BM|stone"), out);
        } finally {
            server.stop(0);
        }
    }
}
