package org.DraroBex.ophub.client.Shard;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class OPShardAPI {
    private static final Logger LOGGER = LoggerFactory.getLogger("OPHub-OPShardAPI");
    // shards.json: {"oak_log": 0.25, ...}, in shards per item.
    private static final Type RATES_TYPE = new TypeToken<Map<String, Double>>() { }.getType();
    // Built on the first fetch, because building it takes long enough to stall the first caller.
    // Only the timer thread uses it.
    private static HttpClient http;
    // Replaced whole by each successful fetch and never changed afterwards, so callers on the
    // render thread read it without a lock.
    private static volatile Map<String, Double> rates = Collections.emptyMap();

    static {
        String base = System.getProperty("ophub.api", "");
        // Without a base URL there is nothing to fetch and every rate stays 0.
        if (!base.isBlank()) {
            ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "OPHub-Shard-Rates");
                t.setDaemon(true);
                return t;
            });
            timer.scheduleWithFixedDelay(() -> refresh(base + "/shards"), 0, 60, TimeUnit.SECONDS);
        }
    }

    private OPShardAPI() {
    }

    public static double getRate(String itemKey) {
        Double rate = rates.get(itemKey);
        return rate == null ? 0.0D : rate;
    }

    private static void refresh(String url) {
        // Every failure is caught here: the old rates stay, and an escaping exception would also
        // stop the schedule.
        try {
            if (http == null) {
                http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
            }
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(20)).GET().build();
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                LOGGER.warn("Shard rates fetch failed with HTTP {}", response.statusCode());
                return;
            }
            Map<String, Double> fresh = new Gson().fromJson(response.body(), RATES_TYPE);
            rates = fresh == null ? Collections.emptyMap() : fresh;
        } catch (Exception e) {
            LOGGER.warn("Shard rates fetch failed: {}", e.toString());
        }
    }
}
