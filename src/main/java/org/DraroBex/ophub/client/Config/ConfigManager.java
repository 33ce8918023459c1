/*
 * Keeps the client's saved settings and statistics in one Data object, which Gson reads from and
 * writes to ophub_config.json in the loader's config directory. The constructor loads the file
 * once, falls back to defaults, and saves at once. Every setter, recorder and spender that changes
 * a value rewrites the whole file right away, so after a successful write the file matches memory.
 * Job payouts are kept oldest first and capped by a stored limit. Biome RTPs are counted per name
 * and priced at a fixed cost per RTP. The list getters hand out copies, so callers can only change
 * state through the methods that save.
 */
package org.DraroBex.ophub.client.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ConfigManager {
    private static final String FILE_NAME = "ophub_config.json";
    /**
     * Pretty printing only changes how the saved file is laid out; reading accepts either form.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * getBiomeRtpTotalSpent multiplies the RTP count by this value, so 3 recorded RTPs give
     * 75000.0.
     */
    public static final double BIOME_RTP_COST = 25000.0;
    private final Path configPath;
    /**
     * Replaced at most once, when the constructor loads the file; after that every method changes
     * this same object in place.
     */
    private Data data;

    public record JobPayout(double amount, long timestamp) {
    }

    // Gson fills a fresh Data through its no-args constructor, so keys missing from the file keep
    // the defaults given here.
    private static final class Data {
        double marketPercent = 10.0;
        List<JobPayout> jobPayouts = new ArrayList<>();
        /**
         * The limit is applied only when a payout is recorded or the limit is set, so a loaded
         * file with more entries keeps them all until then.
         */
        int jobPayoutHistoryLimit = 500;
        Map<String, Integer> biomeRtpCounts = new HashMap<>();
        boolean autoUpdateEnabled = true;
        int lootboxXp;
        boolean prefixRainbowOwned;
        boolean prefixPinkWhiteOwned;
        boolean prefixPurpleRedOwned;
        boolean prefixBlueWhiteOwned;
        boolean prefixRoseVioletOwned;
        /**
         * "rainbow" matches no case in NameSymbolUtil's style switch, so it takes the default
         * colours there.
         */
        String prefixStyle = "rainbow";
        boolean prefixEquipped;
        boolean playerCardOwned;
        boolean headTransformEnabled;
        float headScale = 1.0F;
        float headOffsetX;
        float headOffsetY;
        float headOffsetZ;
        boolean headScaleAllPlayers;
        List<String> commandButtons = new ArrayList<>();
    }

    public ConfigManager() {
        final Path configDir = FabricLoader.getInstance().getConfigDir();
        this.configPath = configDir.resolve(FILE_NAME);
        try {
            // A failure here is only printed; the save that follows then fails and is printed too.
            if (!Files.exists(configDir)) Files.createDirectories(configDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Defaults come first, so a missing, empty or unreadable file still leaves a complete
        // Data.
        this.data = new Data();
        if (Files.exists(this.configPath)) {
            try (Reader reader = Files.newBufferedReader(this.configPath, StandardCharsets.UTF_8)) {
                // An empty file makes fromJson return null; the defaults stay then.
                Data loaded = GSON.fromJson(reader, Data.class);
                if (loaded != null) this.data = loaded;
            } catch (IOException | JsonParseException e) {
                // After a parse failure the defaults remain, and the save below then overwrites
                // the unreadable file with them.
                e.printStackTrace();
            }
        }
        // Written right away so the file exists and holds every key.
        this.save();
    }

    public double getMarketPercent() {
        return this.data.marketPercent;
    }

    public void setMarketPercent(double percent) {
        // Clamped to 0 to 100, so 150 is stored as 100 and -5 as 0.
        this.data.marketPercent = Math.max(0.0, Math.min(100.0, percent));
        this.save();
    }

    public void recordJobPayout(double amount) {
        // Appending at the end keeps the list oldest first, which both trimJobPayouts and the
        // last-payout getters rely on.
        this.data.jobPayouts.add(new JobPayout(amount, System.currentTimeMillis()));
        this.trimJobPayouts();
        this.save();
    }

    public List<JobPayout> getJobPayoutHistory() {
        return List.copyOf(this.data.jobPayouts);
    }

    public int getJobPayoutHistoryLimit() {
        return this.data.jobPayoutHistoryLimit;
    }

    public void setJobPayoutHistoryLimit(int limit) {
        // Anything below 1 is stored as 1. Lowering the limit drops the oldest entries at once:
        // with 500 entries and a new limit of 200, the first 300 go.
        this.data.jobPayoutHistoryLimit = Math.max(1, limit);
        this.trimJobPayouts();
        this.save();
    }

    public double getAverageJobPayout() {
        // An empty history gives 0.0. Payouts of 100 and 300 give 200.0.
        return this.data.jobPayouts.stream().mapToDouble(JobPayout::amount).average().orElse(0.0);
    }

    public double getBestJobPayout() {
        return this.data.jobPayouts.stream().mapToDouble(JobPayout::amount).max().orElse(0.0);
    }

    public double getLastJobPayoutAmount() {
        List<JobPayout> payouts = this.data.jobPayouts;
        // The newest payout is the last element; with no payouts the result is 0.0.
        return payouts.isEmpty() ? 0.0 : payouts.get(payouts.size() - 1).amount();
    }

    public long getLastJobPayoutTimestamp() {
        List<JobPayout> payouts = this.data.jobPayouts;
        // Epoch milliseconds of the newest payout, or 0 when there are none.
        return payouts.isEmpty() ? 0L : payouts.get(payouts.size() - 1).timestamp();
    }

    public void resetJobPayoutHistory() {
        this.data.jobPayouts.clear();
        this.save();
    }

    public void recordBiomeRtp(String biome) {
        // The first RTP to a biome stores 1, and each later one adds 1 to its count.
        this.data.biomeRtpCounts.merge(biome, 1, Integer::sum);
        this.save();
    }

    public int getBiomeRtpTotalCount() {
        return this.data.biomeRtpCounts.values().stream().mapToInt(Integer::intValue).sum();
    }

    public double getBiomeRtpTotalSpent() {
        return this.getBiomeRtpTotalCount() * BIOME_RTP_COST;
    }

    public List<Map.Entry<String, Integer>> getBiomeRtpStatsSorted() {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(this.data.biomeRtpCounts.entrySet());
        // Sorted from highest count to lowest. Ties keep HashMap iteration order, which is not
        // defined.
        entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        return entries;
    }

    public boolean isAutoUpdateEnabled() {
        return this.data.autoUpdateEnabled;
    }

    public void setAutoUpdateEnabled(boolean enabled) {
        this.data.autoUpdateEnabled = enabled;
        this.save();
    }

    public int getLootboxXpTotal() {
        return this.data.lootboxXp;
    }

    public boolean spendLootboxXp(int cost) {
        // Too small a balance returns false and changes and saves nothing. An exact balance is
        // allowed: 100 XP with a cost of 100 leaves 0.
        if (this.data.lootboxXp < cost) return false;
        this.data.lootboxXp -= cost;
        this.save();
        return true;
    }

    public void addLootboxXp(int amount) {
        this.data.lootboxXp += amount;
        this.save();
    }

    public boolean isShopNamePrefixRainbowOwned() {
        return this.data.prefixRainbowOwned;
    }

    public void setShopNamePrefixRainbowOwned(boolean owned) {
        this.data.prefixRainbowOwned = owned;
        this.save();
    }

    public boolean isShopNamePrefixPinkWhiteOwned() {
        return this.data.prefixPinkWhiteOwned;
    }

    public void setShopNamePrefixPinkWhiteOwned(boolean owned) {
        this.data.prefixPinkWhiteOwned = owned;
        this.save();
    }

    public boolean isShopNamePrefixPurpleRedOwned() {
        return this.data.prefixPurpleRedOwned;
    }

    public void setShopNamePrefixPurpleRedOwned(boolean owned) {
        this.data.prefixPurpleRedOwned = owned;
        this.save();
    }

    public boolean isShopNamePrefixBlueWhiteOwned() {
        return this.data.prefixBlueWhiteOwned;
    }

    public void setShopNamePrefixBlueWhiteOwned(boolean owned) {
        this.data.prefixBlueWhiteOwned = owned;
        this.save();
    }

    public boolean isShopNamePrefixRoseVioletOwned() {
        return this.data.prefixRoseVioletOwned;
    }

    public void setShopNamePrefixRoseVioletOwned(boolean owned) {
        this.data.prefixRoseVioletOwned = owned;
        this.save();
    }

    public boolean isShopNamePrefixOwned() {
        // True if any one of the five colour styles is owned; which one is equipped is read
        // separately through the style.
        Data d = this.data;
        return d.prefixRainbowOwned || d.prefixPinkWhiteOwned || d.prefixPurpleRedOwned
                || d.prefixBlueWhiteOwned || d.prefixRoseVioletOwned;
    }

    public String getShopNamePrefixStyle() {
        return this.data.prefixStyle;
    }

    public void setShopNamePrefixStyle(String style) {
        this.data.prefixStyle = style;
        this.save();
    }

    public boolean isShopNamePrefixEquipped() {
        return this.data.prefixEquipped;
    }

    public void setShopNamePrefixEquipped(boolean equipped) {
        this.data.prefixEquipped = equipped;
        this.save();
    }

    public boolean isShopPlayerCardOwned() {
        return this.data.playerCardOwned;
    }

    public void setShopPlayerCardOwned(boolean owned) {
        this.data.playerCardOwned = owned;
        this.save();
    }

    public boolean isHeadTransformEnabled() {
        return this.data.headTransformEnabled;
    }

    public void setHeadTransformEnabled(boolean enabled) {
        this.data.headTransformEnabled = enabled;
        this.save();
    }

    public float getHeadScale() {
        return this.data.headScale;
    }

    public void setHeadScale(float scale) {
        this.data.headScale = scale;
        this.save();
    }

    public float getHeadOffsetX() {
        return this.data.headOffsetX;
    }

    public void setHeadOffsetX(float offset) {
        this.data.headOffsetX = offset;
        this.save();
    }

    public float getHeadOffsetY() {
        return this.data.headOffsetY;
    }

    public void setHeadOffsetY(float offset) {
        this.data.headOffsetY = offset;
        this.save();
    }

    public float getHeadOffsetZ() {
        return this.data.headOffsetZ;
    }

    public void setHeadOffsetZ(float offset) {
        this.data.headOffsetZ = offset;
        this.save();
    }

    public boolean isHeadScaleAllPlayers() {
        return this.data.headScaleAllPlayers;
    }

    public void setHeadScaleAllPlayers(boolean allPlayers) {
        this.data.headScaleAllPlayers = allPlayers;
        this.save();
    }

    public List<String> getCommandButtons() {
        // CommandButtonScreen removes by an index taken from this list, so the two stay in step
        // only because that screen rebuilds after each change.
        return List.copyOf(this.data.commandButtons);
    }

    public void addCommandButton(String command) {
        this.data.commandButtons.add(command);
        this.save();
    }

    public void removeCommandButton(int index) {
        // Removes by position. An index outside the list throws IndexOutOfBoundsException before
        // anything is saved.
        this.data.commandButtons.remove(index);
        this.save();
    }

    private void trimJobPayouts() {
        // The list is oldest first, so the oldest payouts go until only the newest `limit` are left.
        List<JobPayout> payouts = this.data.jobPayouts;
        int excess = payouts.size() - this.data.jobPayoutHistoryLimit;
        // With 503 entries and a limit of 500, excess is 3, and entries 0 to 2 are removed.
        if (excess > 0) payouts.subList(0, excess).clear();
    }

    private void save() {
        // Each save truncates and rewrites the whole file. A failed write is only printed, and the
        // change stays in memory.
        try (Writer writer = Files.newBufferedWriter(this.configPath, StandardCharsets.UTF_8)) {
            GSON.toJson(this.data, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
