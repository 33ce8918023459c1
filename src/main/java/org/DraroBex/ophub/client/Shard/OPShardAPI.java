package org.DraroBex.ophub.client.Shard;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.DraroBex.ophub.client.OPDashHUD.OPDashAPI;

@Environment(EnvType.CLIENT)
public final class OPShardAPI {
    // shards.json: {"oak_log": 0.25, ...}, in shards per item.
    private static final Type RATES_TYPE = new TypeToken<Map<String, Double>>() { }.getType();
    // Replaced whole by each successful fetch and never changed afterwards, so callers on the
    // render thread read it without a lock.
    private static volatile Map<String, Double> rates = Collections.emptyMap();

    static {
        // Fetched in the background like the market prices; every rate stays 0 until then.
        OPDashAPI.poll("/shards", RATES_TYPE, (Map<String, Double> fresh) -> rates = fresh);
    }

    private OPShardAPI() {
    }

    public static double getRate(String itemKey) {
        Double rate = rates.get(itemKey);
        return rate == null ? 0.0D : rate;
    }
}
