/*
 * Checks ConfigManager's payout history limit and its lootbox XP spending. Persistence is tested
 * by building a second manager on the same game directory and reading the values back.
 */
package org.DraroBex.ophub.client.Config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.game.StandInLoader;

class ConfigManagerTest {
    @TempDir
    Path tempDir;

    @Test
    void keepsNewestPayoutsRefusesShortXpAndSurvivesReload() {
        // Both managers below use this directory, so the second one reads the file the first one
        // wrote.
        StandInLoader.INSTANCE.setGameDir(this.tempDir);
        ConfigManager config = new ConfigManager();

        // With a limit of 3 only the newest three payouts remain, and average and best use only those.
        config.setJobPayoutHistoryLimit(3);
        for (double amount : new double[] {1000, 200, 300, 400}) config.recordJobPayout(amount);
        assertEquals(List.of(200.0, 300.0, 400.0),
                config.getJobPayoutHistory().stream().map(ConfigManager.JobPayout::amount).toList());
        // (200 + 300 + 400) / 3 = 300. Had the dropped 1000 stayed, the best would be 1000.
        assertEquals(300.0, config.getAverageJobPayout());
        assertEquals(400.0, config.getBestJobPayout());

        // A short balance is refused and left as it was.
        config.addLootboxXp(50);
        assertFalse(config.spendLootboxXp(80));
        assertEquals(50, config.getLootboxXpTotal());
        // 50 − 30 leaves 20, which the reloaded manager must still report.
        assertTrue(config.spendLootboxXp(30));

        config.setMarketPercent(150);
        config.recordBiomeRtp("Dschungel");
        config.addCommandButton("/spawn");

        ConfigManager reloaded = new ConfigManager();
        assertEquals(3, reloaded.getJobPayoutHistory().size());
        assertEquals(400.0, reloaded.getLastJobPayoutAmount());
        assertEquals(20, reloaded.getLootboxXpTotal());
        // The reload is expected to give 100.0, not the 150 set above.
        assertEquals(100.0, reloaded.getMarketPercent());
        // The single recorded biome RTP reads back as 25000.0 spent.
        assertEquals(25000.0, reloaded.getBiomeRtpTotalSpent());
        assertEquals(List.of("/spawn"), reloaded.getCommandButtons());
        // This style is never set in the test, yet the reload is expected to report "rainbow".
        assertEquals("rainbow", reloaded.getShopNamePrefixStyle());
    }
}
