package org.DraroBex.ophub.client.NameTag;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NamePrefixTest {
    @TempDir
    Path gameDir;

    /** The own name "Spieler" with the symbol, in the pinkwhite gradient, as the console describes styled text. */
    private static final String STYLED = "[✪ |#FF77C8 bold][S|#FF77C8][p|#FF8ED1][i|#FFA4DA][e|#FFBBE4][l|#FFD2ED]"
            + "[e|#FFE8F6][r|#FFFFFF]";

    @Test
    void equippedStyleMarksOnlyTheOwnNameUntilUnequipped() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/ophub_config.json"),
                "{\"prefixPinkWhiteOwned\": true, \"prefixStyle\": \"pinkwhite\", \"prefixEquipped\": true}");
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "player Alex", "tab", "names", "perspective third", "names", "say hallo",
                "key control_center", "click Tools", "click Item Shop", "click Cosmetics", "click Prefix Wheel",
                "click Unequip", "esc", "esc", "esc", "esc", "tab", "names", "say hallo"));
        // Equipped: tab list, name tag (label shown only in third person) and chat; Alex stays plain.
        assertTrue(out.contains("> tab\n  " + STYLED + "\n  Alex\n"), out);
        assertTrue(out.contains("> names\n  " + STYLED + " (label hidden)\n  Alex (label shown)\n"), out);
        assertTrue(out.contains("> names\n  " + STYLED + " (label shown)\n  Alex (label shown)\n"), out);
        assertTrue(out.contains("[Chat] <" + STYLED + "> hallo"), out);
        // Unequipped: plain everywhere, and the own label is hidden again in third person.
        assertTrue(out.contains("> tab\n  Spieler\n  Alex\n"), out);
        assertTrue(out.contains("> names\n  Spieler (label hidden)\n  Alex (label shown)\n"), out);
        assertTrue(out.contains("[Chat] <Spieler> hallo"), out);
    }
}
