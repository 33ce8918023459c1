/*
 * Holds the ordered, weighted table of box rewards, filled once by the static block when the class
 * loads. Each addPercent call wraps a reward with its weight, and PrestigeBoxManager walks
 * getRewards in insertion order to roll. The weights are relative: the entries listed here add up
 * to 109, so the 9.00 entry wins 9/109 of rolls, about 8.3%.
 */
package org.DraroBex.ophub.client.Lootbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class PrestigeBoxRewards {
    @Environment(EnvType.CLIENT)
    public static final class RewardDef {
        public final PrestigeBoxReward reward;
        public final double percent;

        public RewardDef(PrestigeBoxReward reward, double percent) {
            this.reward = reward;
            // Negative weights are stored as 0 and add nothing to the total.
            this.percent = Math.max(0.0D, percent);
        }
    }

    /**
     * Order matters, because the roll's running sums follow this list.
     */
    private static final List<RewardDef> REWARDS = new ArrayList<>();

    static {
        // ===================== COMMON =====================
        addPercent("50 Prestige XP", "Common", 0xFFB8C0FF, 9.00D);
        // The ten common weights total 70.8 of 109, about 65% of rolls.
        addPercent("60 Prestige XP", "Common", 0xFFB8C0FF, 8.50D);
        addPercent("70 Prestige XP", "Common", 0xFFB8C0FF, 8.00D);
        addPercent("80 Prestige XP", "Common", 0xFFB8C0FF, 7.60D);
        addPercent("90 Prestige XP", "Common", 0xFFB8C0FF, 7.20D);
        addPercent("100 Prestige XP", "Common", 0xFFB8C0FF, 6.70D);
        addPercent("110 Prestige XP", "Common", 0xFFB8C0FF, 6.40D);
        addPercent("120 Prestige XP", "Common", 0xFFB8C0FF, 6.10D);
        addPercent("130 Prestige XP", "Common", 0xFFB8C0FF, 5.80D);
        addPercent("140 Prestige XP", "Common", 0xFFB8C0FF, 5.50D);

        // ===================== RARE =====================
        addPercent("160 Prestige XP", "Rare", 0xFF55C1FF, 4.30D);
        // The eight rare weights total 26.6, about 24.4% of rolls.
        addPercent("180 Prestige XP", "Rare", 0xFF55C1FF, 4.00D);
        addPercent("200 Prestige XP", "Rare", 0xFF55C1FF, 3.70D);
        addPercent("220 Prestige XP", "Rare", 0xFF55C1FF, 3.30D);
        addPercent("240 Prestige XP", "Rare", 0xFF55C1FF, 3.00D);
        addPercent("260 Prestige XP", "Rare", 0xFF55C1FF, 2.90D);
        addPercent("280 Prestige XP", "Rare", 0xFF55C1FF, 2.80D);
        addPercent("300 Prestige XP", "Rare", 0xFF55C1FF, 2.60D);

        // ===================== EPIC =====================
        addPercent("350 Prestige XP", "Epic", 0xFFB06BFF, 1.90D);
        // The six epic weights total 8.7, about 8% of rolls; the four legendary ones below total
        // 2.3, about 2.1%.
        addPercent("400 Prestige XP", "Epic", 0xFFB06BFF, 1.70D);
        addPercent("450 Prestige XP", "Epic", 0xFFB06BFF, 1.50D);
        addPercent("500 Prestige XP", "Epic", 0xFFB06BFF, 1.30D);
        addPercent("550 Prestige XP", "Epic", 0xFFB06BFF, 1.20D);
        addPercent("600 Prestige XP", "Epic", 0xFFB06BFF, 1.10D);

        // ===================== LEGENDARY =====================
        addPercent("750 Prestige XP", "Legendary", 0xFFFF9D2E, 0.80D);
        addPercent("900 Prestige XP", "Legendary", 0xFFFF9D2E, 0.60D);
        addPercent("1050 Prestige XP", "Legendary", 0xFFFF9D2E, 0.50D);
        addPercent("1200 Prestige XP", "Legendary", 0xFFFF9D2E, 0.40D);

        // ===================== JACKPOT =====================
        addPercent("1500 Prestige XP", "Jackpot", 0xFFFF0000, 0.30D);
        // The two jackpot entries weigh 0.6 together, about 0.55% of rolls.
        addPercent("2000 Prestige XP", "Jackpot", 0xFFFF0000, 0.30D);
    }

    private PrestigeBoxRewards() {}

    /**
     * Public, so entries can be added after class load; they go to the end of the table and raise
     * the total weight.
     */
    public static void addPercent(String name, String rarity, int color, double percentChance) {
        REWARDS.add(new RewardDef(new PrestigeBoxReward(name, rarity, color), percentChance));
    }

    public static List<RewardDef> getRewards() {
        // A read-only view over the live list, so later additions show through it but callers
        // cannot change it.
        return Collections.unmodifiableList(REWARDS);
    }
}
