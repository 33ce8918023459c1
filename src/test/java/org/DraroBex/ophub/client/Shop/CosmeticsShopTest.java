/*
 * Walks the cosmetics shop with 1600 saved lootbox XP: it buys the first prefix style, tries a
 * second one it cannot afford, scrolls the style list, then unequips and re-applies the owned
 * style in the Prefix Wheel. Each check searches the printed screens, and the config file must
 * finally record the purchase, the equipped flag and the balance.
 */
package org.DraroBex.ophub.client.Shop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CosmeticsShopTest {
    @TempDir
    Path gameDir;

    @Test
    void buysEquipsScrollsAndTheWheelAppliesAndUnequips() throws Exception {
        Path config = gameDir.resolve("config/ophub_config.json");
        Files.createDirectories(config.getParent());
        // 1600 - 1500 leaves 100, so the next style, whose button reads Fehlen 1400 XP, costs
        // 1500.
        Files.writeString(config, "{\"lootboxXp\": 1600}");
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "key control_center", "click Tools", "click Item Shop", "click Cosmetics",
                "click Kaufen 1500 XP", "screen", "click Fehlen 1400 XP",
                "click v", "click v", "screen", "click ^", "screen",
                "click Prefix Wheel", "screen", "click Unequip", "screen", "click Lime -> Gold (Selected)", "screen",
                "esc", "screen"));
        // Buying the first style spends 1500 and equips it; the 100 left cannot buy the next one.
        assertTrue(out.contains("[Aktiv] active"), out);
        assertTrue(out.contains("Lootbox XP: 100 @"), out);
        assertTrue(out.contains("Aktiv: Lime -> Gold (AN)"), out);
        assertTrue(out.contains("(\"Fehlen 1400 XP\" is inactive)"), out);
        // Two steps down show the last three styles, one step up starts at the second.
        assertTrue(out.contains("Rose -> Violet @280,344"), out);
        assertTrue(out.contains("[v] inactive"), out);
        assertTrue(out.contains("Pink -> White @280,184"), out);
        // The wheel offers only the owned style; unequipping keeps it selected, applying equips it again.
        assertTrue(out.contains("Wähle einen gekauften Style"), out);
        assertTrue(out.contains("[Pink -> White (Locked)] inactive"), out);
        assertTrue(out.contains("[Lime -> Gold (Selected)] active"), out);
        assertTrue(out.contains("[Unequipped] inactive"), out);
        // Clicking the selected style equips it again: the wheel stays open and the label turns
        // from Selected to Active.
        assertTrue(out.contains("> click Lime -> Gold (Selected)\nClicked.\nScreen: Prefix Wheel (PrefixWheelScreen)\n"
                + "> screen\nScreen: Prefix Wheel (PrefixWheelScreen)\n  [Lime -> Gold (Active)] active"), out);
        // ESC from the wheel goes back to the Cosmetics Shop rather than closing every screen.
        assertTrue(out.contains("> esc\n> screen\nScreen: Cosmetics Shop (CosmeticsShopScreen)"), out);
        String saved = Files.readString(config);
        // The style shown as Lime -> Gold is saved under prefixRainbowOwned.
        assertTrue(saved.contains("\"prefixRainbowOwned\": true") && saved.contains("\"prefixEquipped\": true")
                && saved.contains("\"lootboxXp\": 100"), saved);
    }
}
