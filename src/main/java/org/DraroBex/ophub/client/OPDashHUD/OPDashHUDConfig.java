package org.DraroBex.ophub.client.OPDashHUD;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class OPDashHUDConfig {
    private static final String FILE_NAME = "ophub_opdash_hud.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Map<String, Object> DEFAULTS = Map.ofEntries(
            Map.entry("enabled", true), Map.entry("x", 10), Map.entry("y", 10),
            Map.entry("showShards", true), Map.entry("showGoal", true), Map.entry("showBuy", true),
            Map.entry("showSell", true), Map.entry("showJobPayoutAvg", true), Map.entry("showJobPayoutLast", true),
            Map.entry("showJobPayoutBest", true), Map.entry("shardGoal", 0.0));
    private final Path configPath;
    private Map<String, Object> configData = new HashMap<>();

    public OPDashHUDConfig() {
        final Path configDir = FabricLoader.getInstance().getConfigDir();
        this.configPath = configDir.resolve(FILE_NAME);
        try {
            // A failure here is only printed; the save below then fails and is printed as well.
            if (!Files.exists(configDir)) Files.createDirectories(configDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Files.exists(this.configPath)) this.load();
        // Only missing keys are filled, so values the user set survive. The file is then rewritten
        // to hold every key, which also creates it on first run.
        DEFAULTS.forEach(this.configData::putIfAbsent);
        this.save();
    }

    public boolean isEnabled() {
        return this.getBoolean("enabled");
    }

    public void setEnabled(boolean value) {
        this.set("enabled", value);
    }

    public int getX() {
        // Gson reads JSON numbers into an Object map as doubles, so they are read through Number.
        return ((Number) this.configData.get("x")).intValue();
    }

    public int getY() {
        return ((Number) this.configData.get("y")).intValue();
    }

    public void setPosition(int x, int y) {
        // Both keys in one write, since a drag calls this on every mouse move.
        this.configData.put("x", x);
        this.set("y", y);
    }

    public boolean isShowShards() {
        return this.getBoolean("showShards");
    }

    public void setShowShards(boolean value) {
        this.set("showShards", value);
    }

    public boolean isShowGoal() {
        return this.getBoolean("showGoal");
    }

    public void setShowGoal(boolean value) {
        this.set("showGoal", value);
    }

    public boolean isShowBuy() {
        return this.getBoolean("showBuy");
    }

    public void setShowBuy(boolean value) {
        this.set("showBuy", value);
    }

    public boolean isShowSell() {
        return this.getBoolean("showSell");
    }

    public void setShowSell(boolean value) {
        this.set("showSell", value);
    }

    public boolean isShowJobPayoutAvg() {
        return this.getBoolean("showJobPayoutAvg");
    }

    public void setShowJobPayoutAvg(boolean value) {
        this.set("showJobPayoutAvg", value);
    }

    public boolean isShowJobPayoutLast() {
        return this.getBoolean("showJobPayoutLast");
    }

    public void setShowJobPayoutLast(boolean value) {
        this.set("showJobPayoutLast", value);
    }

    public boolean isShowJobPayoutBest() {
        return this.getBoolean("showJobPayoutBest");
    }

    public void setShowJobPayoutBest(boolean value) {
        this.set("showJobPayoutBest", value);
    }

    public double getShardGoal() {
        return ((Number) this.configData.get("shardGoal")).doubleValue();
    }

    public void setShardGoal(double goal) {
        this.set("shardGoal", goal);
    }

    private boolean getBoolean(String key) {
        Object raw = this.configData.get(key);
        // A hand-edited "true" string counts too; any other non-boolean reads as false.
        return raw instanceof Boolean b ? b : Boolean.parseBoolean(String.valueOf(raw));
    }

    private void set(String key, Object value) {
        this.configData.put(key, value);
        this.save();
    }

    private void save() {
        try (Writer writer = Files.newBufferedWriter(this.configPath, StandardCharsets.UTF_8)) {
            GSON.toJson(this.configData, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        try (Reader reader = Files.newBufferedReader(this.configPath, StandardCharsets.UTF_8)) {
            // An empty file makes fromJson return null; the map then stays empty and gets the defaults.
            Map<String, Object> loaded = GSON.fromJson(reader, Map.class);
            if (loaded != null) this.configData = loaded;
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }
}
