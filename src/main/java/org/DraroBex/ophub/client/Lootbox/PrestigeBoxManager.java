/*
 * Picks one reward at random, with a chance proportional to each entry's percent weight from
 * PrestigeBoxRewards.
 */
package org.DraroBex.ophub.client.Lootbox;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5819;

@Environment(EnvType.CLIENT)
public final class PrestigeBoxManager {
    public static String BOX_DISPLAY_NAME = "Cosmetic Box";

    private PrestigeBoxManager() {}

    public static PrestigeBoxReward rollReward(class_5819 random) {
        List<PrestigeBoxRewards.RewardDef> rewards = PrestigeBoxRewards.getRewards();
        double totalPercent = 0.0D;
        for (PrestigeBoxRewards.RewardDef reward : rewards) totalPercent += reward.percent;
        // An empty table or all-zero weights yields a placeholder reward.
        if (totalPercent <= 0.0D) return new PrestigeBoxReward("Fallback Reward", "Common", 0xFFFFFFFF);

        // The roll is checked against running sums in list order; with a roll of 20.0 the sums 9,
        // 17.5, 25.5 select the third entry.
        double roll = random.method_43058() * totalPercent;
        double running = 0.0D;
        for (PrestigeBoxRewards.RewardDef reward : rewards) {
            running += reward.percent;
            if (roll < running) return reward.reward;
        }
        // Reached only when the roll is not below the final running sum.
        return rewards.get(rewards.size() - 1).reward;
    }
}
