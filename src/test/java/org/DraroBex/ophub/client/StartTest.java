package org.DraroBex.ophub.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path gameDir;

    @Test
    void keysOpenTheControlCentreAndTheMarketSlider() throws Exception {
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "key control_center", "click Markt", "screen", "click Zurück",
                "key market_settings", "clickat 480 258", "screen", "esc", "key control_center", "click Markt", "screen"));
        assertTrue(out.contains("Screen: OPHub Kontrollzentrum (ActionWheelScreen)"), out);
        assertTrue(out.contains("[> Markt] active"), out);
        assertTrue(out.contains("Markt-Prozent für BM/SM Schildberechnung"), out);
        // "Zurück" goes back to the parent, which is none.
        assertTrue(out.contains("> click Zurück\nClicked.\nNo screen open."), out);
        // The slider's middle is 50 percent, saved at once and read by the MARKET section.
        assertTrue(out.contains("[Market %: 50.0] active"), out);
        assertTrue(out.contains("field \"50.0\""), out);
    }
}
