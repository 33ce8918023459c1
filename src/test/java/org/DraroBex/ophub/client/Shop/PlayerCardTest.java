package org.DraroBex.ophub.client.Shop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerCardTest {
    @TempDir
    Path gameDir;

    @Test
    void boughtCardOpensFromTheUtilitiesAndTheItemShop() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/ophub_config.json"), "{\"lootboxXp\": 45,"
                + " \"jobPayouts\": [{\"amount\": 100.0, \"timestamp\": 1}, {\"amount\": 300.5, \"timestamp\": 2}],"
                + " \"biomeRtpCounts\": {\"desert\": 2, \"jungle\": 1}}");
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "key control_center", "click Tools", "click Item Shop", "tick", "screen",
                "click Utilities", "click Open PlayerCard", "click Buy PlayerCard (40 XP)", "screen",
                "click Open PlayerCard", "screen", "click Zurück", "click Zurück", "tick", "click PlayerCard", "esc", "screen"));
        // Not owned yet: neither the item shop's button nor "Open PlayerCard" opens the card.
        assertTrue(out.contains("[PlayerCard] inactive"), out);
        assertTrue(out.contains("(\"Open PlayerCard\" is inactive)"), out);
        assertTrue(out.contains("[PlayerCard Owned] inactive"), out);
        assertTrue(out.contains("Lootbox XP: 5 @"), out);
        // The card shows the name, the balance, the payouts and the biome RTPs.
        assertTrue(out.contains("Screen: PlayerCard (PlayerCardScreen)\n  [Zurück] active"), out);
        assertTrue(out.contains("Spieler @"), out);
        assertTrue(out.contains("Ø Job-Payout: 200,25$"), out);
        assertTrue(out.contains("Bester Payout: 300,50$"), out);
        assertTrue(out.contains("Biome RTP gesamt: 3"), out);
        // Owned, the item shop's button opens it too, and ESC goes back to the item shop.
        assertTrue(out.contains("> click PlayerCard\nClicked.\nScreen: PlayerCard (PlayerCardScreen)"), out);
        assertTrue(out.contains("> esc\n> screen\nScreen: Item Shop (ItemShopScreen)"), out);
    }
}
