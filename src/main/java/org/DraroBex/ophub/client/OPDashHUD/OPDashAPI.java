package org.DraroBex.ophub.client.OPDashHUD;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class OPDashAPI {
    private static final Logger LOGGER = LoggerFactory.getLogger("OPHub-OPDashAPI");
    // market.json: {"oak_log": {"buy": 12.5, "sell": 8.0}, ...}
    private static final Type PRICES_TYPE = new TypeToken<Map<String, Map<String, Double>>>() { }.getType();
    // Replaced whole by each successful fetch and never changed afterwards, so callers on the
    // render thread read it without a lock.
    private static volatile Map<String, Map<String, Double>> prices = Collections.emptyMap();

    static {
        poll("/market", PRICES_TYPE, (Map<String, Map<String, Double>> fresh) -> prices = fresh);
    }

    private OPDashAPI() {
    }

    public static double getMarketPrice(String itemKey, String side) {
        Map<String, Double> item = prices.get(itemKey);
        Double price = item == null ? null : item.get(side.toLowerCase(Locale.ROOT));
        return price == null ? 0.0D : price;
    }

    /**
     * Fetches the base URL from the ophub.api setting plus path now and then every 60 seconds on a
     * daemon thread, and hands each parsed answer to sink, so no caller waits on the network.
     * Without the setting nothing is fetched and the data stays empty. OPShardAPI uses it too.
     */
    public static <T> void poll(String path, Type type, Consumer<T> sink) {
        String base = System.getProperty("ophub.api", "");
        if (base.isBlank()) return;
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "OPHub-API" + path);
            t.setDaemon(true);
            return t;
        });
        // Built on the timer thread, because building it takes long enough to stall the first
        // caller.
        HttpClient[] http = new HttpClient[1];
        timer.scheduleWithFixedDelay(() -> {
            // Every failure is caught here: the old data stays, and an escaping exception would
            // also stop the schedule.
            try {
                if (http[0] == null) {
                    http[0] = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
                }
                HttpRequest request = HttpRequest.newBuilder(URI.create(base + path)).timeout(Duration.ofSeconds(20)).GET().build();
                HttpResponse<String> response = http[0].send(request, HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() != 200) {
                    LOGGER.warn("Fetching {} failed with HTTP {}", path, response.statusCode());
                    return;
                }
                T fresh = new Gson().fromJson(response.body(), type);
                if (fresh != null) sink.accept(fresh);
            } catch (Exception e) {
                LOGGER.warn("Fetching {} failed: {}", path, e.toString());
            }
        }, 0, 60, TimeUnit.SECONDS);
    }
}
