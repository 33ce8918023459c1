package org.DraroBex.ophub.client.Shop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarketPercentTest {
    @TempDir
    Path gameDir;

    @Test
    void fieldKeepsBadInputAndClampsToZeroToHundred() throws Exception {
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "key control_center", "click Markt", "screen",
                "click 20%", "field 0 abc", "click Speichern", "screen",
                "field 0 150", "click Speichern", "screen",
                "field 0 12,5", "click Speichern", "click +1", "screen",
                "field 0 -3", "click Speichern", "click -1", "screen",
                "click 5%", "esc", "key control_center", "click Markt", "screen"),
                "-Dophub.modrinth.url=http://127.0.0.1:9");
        // The field after each step: the default; text that is no number keeps the preset; 150 is cut to 100;
        // a comma is a decimal point; -3 and -1 stay at 0; a preset is saved and shown when the section reopens.
        List<String> shown = Pattern.compile("field \"(.*)\" active").matcher(out).results().map(r -> r.group(1)).toList();
        assertEquals(List.of("10.0", "20.0", "100.0", "13.5", "0.0", "5.0"), shown, out);
    }
}
