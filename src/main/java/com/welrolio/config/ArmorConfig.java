/*
 * Loads per-item armor and armor-toughness overrides from a JSON file in the config directory,
 * writing a default file first if none exists. Each valid mapping becomes an entry keyed by item
 * id, and the finished map replaces the published one in a single step. Until loadOrCreate
 * succeeds, overrides() returns an empty map, and a failed reload keeps the last good map.
 */
package com.welrolio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrolio.WelroLio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Armor override config: {@code config/welrolio/armor_configs.json}.
 * Maps item IDs to different armor / armor_toughness values.
 *
 * <pre>
 * { "mappings": [
 *   { "armorpiece": "tensura:pure_magisteel_chestplate", "armor": "10", "armor_toughness": "15" }
 * ] }
 * </pre>
 */
public final class ArmorConfig {

    private ArmorConfig() {}

    /**
     * Either value may be null, meaning that stat is left as is; the loader never stores an
     * override with both values null.
     */
    public record Override(Double armor, Double toughness) {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Replaced whole by an immutable copy, so readers see either the old map or the new one, never
     * a partly built map.
     */
    private static volatile Map<ResourceLocation, Override> overrides = Map.of();

    private static final String DEFAULT_JSON = """
            {
              "_comment": "Override armor / armor_toughness for specific items. Example: { \\"armorpiece\\": \\"tensura:pure_magisteel_chestplate\\", \\"armor\\": \\"10\\", \\"armor_toughness\\": \\"15\\" }",
              "mappings": [
                { "armorpiece": "tensura:pure_magisteel_helmet", "armor": "4", "armor_toughness": "3" },
                { "armorpiece": "tensura:pure_magisteel_chestplate", "armor": "7", "armor_toughness": "3" },
                { "armorpiece": "tensura:pure_magisteel_leggings", "armor": "6", "armor_toughness": "3" },
                { "armorpiece": "tensura:pure_magisteel_boots", "armor": "4", "armor_toughness": "3" }
              ]
            }
            """;

    public static Map<ResourceLocation, Override> overrides() { return overrides; }

    public static void loadOrCreate() {
        try {
            Path path = FMLPaths.CONFIGDIR.get().resolve("welrolio").resolve("armor_configs.json");
            // An existing file is never overwritten; the default is only written when the file is
            // missing.
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, DEFAULT_JSON);
                WelroLio.LOGGER.info("[WelroLio] Created default armor config at {}", path);
            }

            // An empty file makes Gson return null, which falls through to an empty map rather
            // than an error.
            FileModel model = GSON.fromJson(Files.readString(path), FileModel.class);
            Map<ResourceLocation, Override> map = new HashMap<>();
            if (model != null && model.mappings != null) {
                for (Mapping m : model.mappings) {
                    if (m == null || m.armorpiece == null || m.armorpiece.isBlank()) continue;
                    ResourceLocation id = ResourceLocation.tryParse(m.armorpiece.trim());
                    if (id == null) {
                        WelroLio.LOGGER.warn("[WelroLio] Skipping invalid armorpiece id '{}'", m.armorpiece);
                        continue;
                    }
                    Double armor = parse(m.armor);
                    Double toughness = parse(m.armor_toughness);
                    // An entry with no usable number is dropped, e.g. armor "abc" with
                    // armor_toughness "" gives two nulls; with duplicate ids the later entry wins.
                    if (armor == null && toughness == null) continue;
                    map.put(id, new Override(armor, toughness));
                }
            }
            overrides = Map.copyOf(map);
            WelroLio.LOGGER.info("[WelroLio] Loaded {} armor override(s)", overrides.size());
        } catch (Exception e) {
            WelroLio.LOGGER.error("[WelroLio] Failed to load armor config — keeping previous: {}", e.toString());
        }
    }

    /** Parse a trimmed number; null if absent, blank or non-numeric. */
    private static Double parse(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty()) return null;
        try {
            // Values are strings in the JSON, so "10" parses to 10.0 here.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            WelroLio.LOGGER.warn("[WelroLio] Ignoring non-numeric armor value '{}'", s);
            return null;
        }
    }

    private static final class FileModel { List<Mapping> mappings; }

    /**
     * Field names must match the JSON keys exactly, since Gson binds by name; renaming one
     * silently drops that value.
     */
    private static final class Mapping {
        String armorpiece;
        String armor;
        String armor_toughness;
    }
}
