/*
 * Converts between item amounts and shards using the per-item rate from OPShardAPI.
 */
package org.DraroBex.ophub.client.Shard;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ShardCalculator {
    public static double calculateShards(String itemKey, double amount) {
        double rate = OPShardAPI.getRate(itemKey);
        return rate * amount;
    }

    public static int calculateAmountForShards(String itemKey, double targetShards) {
        double rate = OPShardAPI.getRate(itemKey);
        if (rate <= 0) return 0;
        // Rounds up so the target is met: 10 shards at rate 3 needs 4 items.
        return (int) Math.ceil(targetShards / rate);
    }
}
