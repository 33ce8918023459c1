/*
 * Runs the console-driven game with scripts that feed job payout chat lines and /rtp biome
 * commands, then opens the Jobs and RTP sections of the control centre and searches the printed
 * screens. Each test starts from an empty temporary game directory, so no saved payouts or counts
 * carry over between runs.
 */
package org.DraroBex.ophub.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsAndRtpTest {
    private static final String NO_UPDATE_SERVER = "-Dophub.modrinth.url=http://127.0.0.1:9";
    /**
     * The server's teleport confirmation; the second test shows it counts as a biome RTP only
     * right after a /rtp biome command, and only once per command.
     */
    private static final String SUCCESS = "chat Du wurdest erfolgreich teleportiert.";

    @TempDir
    Path gameDir;

    @Test
    void payoutsAndBiomeRtpsShowInTheirSections() throws Exception {
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "chat [Jobs] Du hast 1.234,50$ erhalten", "chat [Jobs] Du hast 100,00$ erhalten",
                "say /rtp biome desert", SUCCESS, "say /rtp biome Jungle", SUCCESS, "say /rtp biome desert", SUCCESS,
                "key control_center", "click Jobs", "screen", "field 0 1", "click Speichern", "screen",
                "click 50", "click -1", "click Payouts zurücksetzten", "screen", "click RTP", "screen"), NO_UPDATE_SERVER);
        // The average of 1.234,50 and 100,00 is 1.334,50 / 2 = 667,25, printed with a dot for
        // thousands and a comma for decimals.
        assertTrue(out.contains("Ø Job-Payout: 667,25$ @"), out);
        assertTrue(out.contains("Letzter Payout: 100,00$ @"), out);
        assertTrue(out.contains("Bester Payout: 1.234,50$ | Gespeichert: 2 @"), out);
        assertTrue(Pattern.compile("Zeit: \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d @").matcher(out).find(), out);
        // A limit of 1 keeps only the newest payout.
        assertTrue(out.contains("Ø Job-Payout: 100,00$ @") && out.contains("| Gespeichert: 1 @"), out);
        assertTrue(out.contains("field \"49\"") && out.contains("| Gespeichert: 0 @") && out.contains("Zeit: kein Eintrag"), out);

        // Three biome RTPs at 25.000,00$ each give 75.000,00$; desert's two make the 50.000,00$
        // below.
        assertTrue(out.contains("Biome RTP gesamt: 3 @") && out.contains("Ausgegeben gesamt: 75.000,00$ @"), out);
        // The biome typed as Jungle is listed as jungle, on the line after desert.
        assertTrue(Pattern.compile("- desert: 2x \\(50.000,00\\$\\) @.*\n.*- jungle: 1x \\(25.000,00\\$\\) @").matcher(out).find(), out);
    }

    @Test
    void onlyJobPayoutsAndSuccessesAfterABiomeRtpCount() throws Exception {
        // Money that is no job payout; a teleport nobody asked a biome for; a second success for one command.
        String out = StandInGame.run(gameDir, String.join("\n",
                "join", "chat Du hast 5.000$ von Bob erhalten", SUCCESS, "say /rtp biome desert", SUCCESS, SUCCESS,
                "key control_center", "click Jobs", "screen", "click RTP", "screen"), NO_UPDATE_SERVER);
        assertTrue(out.contains("| Gespeichert: 0 @"), out);
        assertTrue(out.contains("Biome RTP gesamt: 1 @") && out.contains("- desert: 1x"), out);
    }
}
