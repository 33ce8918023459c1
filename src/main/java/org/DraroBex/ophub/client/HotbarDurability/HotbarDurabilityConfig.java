/*
 * Keeps the hotbar durability settings in a map that mirrors a pretty-printed JSON file in the
 * loader's config directory. The constructor either reads that file or writes a default map. Every
 * setter writes the whole map back at once, so the file matches memory after each change. Getters
 * read the map with fallbacks and coerce types, because Gson turns JSON numbers in an untyped map
 * into Double values.
 */
package org.DraroBex.ophub.client.HotbarDurability;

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
public class HotbarDurabilityConfig {
    private static final String FILE_NAME = "ophub_hotbar_durability.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path configPath;
    /**
     * Holds the keys enabled, offsetX, offsetY and textScale; a value may be Boolean, Integer,
     * Double or String depending on whether it came from a setter or from parsed JSON.
     */
    private Map<String, Object> configData;

    public HotbarDurabilityConfig() {
        final Path configDir = FabricLoader.getInstance().getConfigDir();
        this.configPath = configDir.resolve(FILE_NAME);
        try {
            // A failure to create the directory is only printed, and construction goes on to load
            // or save anyway.
            if (!Files.exists(configDir)) Files.createDirectories(configDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Files.exists(this.configPath)) {
            this.load();
        } else {
            this.configData = new HashMap<>();
            this.configData.put("enabled", true);
            this.configData.put("offsetX", 0);
            this.configData.put("offsetY", -12);
            this.configData.put("textScale", 1.0);
            this.save();
        }
    }

    public boolean isEnabled() {
        return this.getBoolean("enabled", true);
    }

    public int getOffsetX() {
        // Parsed JSON numbers arrive as Double, so the value is read through Number; a stored 41.0
        // yields 41.
        return ((Number) this.configData.getOrDefault("offsetX", 0)).intValue();
    }

    public int getOffsetY() {
        return ((Number) this.configData.getOrDefault("offsetY", -12)).intValue();
    }

    public float getTextScale() {
        Object raw = this.configData.getOrDefault("textScale", 1.0);
        // Numbers and numeric strings are clamped to 0.5–3.0, so 5 gives 3.0 and "0.2" gives 0.5;
        // an unparseable value returns 1.0.
        if (raw instanceof Number n) return this.clampScale(n.floatValue());
        try {
            return this.clampScale(Float.parseFloat(String.valueOf(raw)));
        } catch (Exception ignored) {
            return 1.0F;
        }
    }

    public void setEnabled(boolean enabled) {
        this.configData.put("enabled", enabled);
        this.save();
    }

    public void setOffsetX(int offsetX) {
        this.configData.put("offsetX", offsetX);
        this.save();
    }

    public void setOffsetY(int offsetY) {
        this.configData.put("offsetY", offsetY);
        this.save();
    }

    public void setTextScale(float scale) {
        // The clamped value is stored as a double, so values set here and values parsed from the
        // file share one type.
        this.configData.put("textScale", (double) this.clampScale(scale));
        this.save();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        Object raw = this.configData.get(key);
        if (raw instanceof Boolean b) return b;
        // A string other than "true" (in any case) gives false, not the default; other types or a
        // missing key give the default.
        if (raw instanceof String s) return Boolean.parseBoolean(s);
        return defaultValue;
    }

    private void save() {
        // Overwrites the whole file each time; a write error is printed and the map keeps its new
        // value in memory.
        try (Writer writer = Files.newBufferedWriter(this.configPath, StandardCharsets.UTF_8)) {
            GSON.toJson(this.configData, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void load() {
        try (Reader reader = Files.newBufferedReader(this.configPath, StandardCharsets.UTF_8)) {
            Map<String, Object> loaded = GSON.fromJson(reader, Map.class);
            // A file holding JSON null makes Gson return null, which is replaced by an empty map.
            this.configData = loaded != null ? loaded : new HashMap<>();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            // An unreadable or unparseable file leaves an empty map, and the save below then
            // replaces the file with defaults.
            this.configData = new HashMap<>();
        }
        // Missing keys get the same defaults as a new file, present keys are kept, and the merged
        // map is written back.
        this.configData.putIfAbsent("enabled", true);
        this.configData.putIfAbsent("offsetX", 0);
        this.configData.putIfAbsent("offsetY", -12);
        this.configData.putIfAbsent("textScale", 1.0);
        this.save();
    }

    private float clampScale(float scale) {
        return Math.max(0.5F, Math.min(3.0F, scale));
    }
}
