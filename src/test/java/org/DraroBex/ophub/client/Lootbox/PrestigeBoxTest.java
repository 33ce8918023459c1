/*
 * Checks the Cosmetic Box reached through Tools. From a saved balance of 1000 lootbox XP, each of
 * two openings rolls a random Prestige XP reward with a rarity, and the balance shown after it
 * must equal the previous balance plus that reward. The test chains the balances through the
 * matches and expects the last one written back to the config file.
 */
package org.DraroBex.ophub.client.Lootbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrestigeBoxTest {
    @TempDir
    Path gameDir;

    @Test
    void eachOpeningAddsTheRolledXpToTheSavedBalance() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/ophub_config.json"), "{\"lootboxXp\": 1000}");
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "key control_center", "click Tools", "click Cosmetic Box", "screen",
                "click Öffnen", "screen", "click Öffnen", "screen", "click Schließen"));
        assertTrue(out.contains("Screen: Cosmetic Box (PrestigeBoxScreen)"), out);
        // Before the first roll only the balance shows.
        assertTrue(out.contains("Lootbox XP: 1000 @"), out);

        // The rolls are random: each drawn reward (with its rarity below it) must raise the balance by its number.
        Matcher roll = Pattern.compile("    (\\d+) Prestige XP @.*\n    (Common|Rare|Epic|Legendary|Jackpot) @.*\n"
                + "    Lootbox XP: (\\d+) @").matcher(out);
        // Seeded with the configured 1000; each match appends its balance, so the next roll is
        // checked against it.
        List<Integer> balances = new ArrayList<>(List.of(1000));
        while (roll.find()) {
            int before = balances.get(balances.size() - 1);
            assertEquals(before + Integer.parseInt(roll.group(1)), Integer.parseInt(roll.group(3)), out);
            balances.add(Integer.parseInt(roll.group(3)));
        }
        // One seed plus one balance per opening, so two openings give 3.
        assertEquals(3, balances.size(), out);
        assertTrue(out.contains("> click Schließen\nClicked.\nNo screen open."), out);
        assertTrue(Files.readString(gameDir.resolve("config/ophub_config.json"))
                .contains("\"lootboxXp\": " + balances.get(2)));
    }
}
