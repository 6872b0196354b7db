package com.welrolio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrolio.WelroLio;

import io.github.manasmods.tensura.ability.skill.Skill;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

/**
 * config/welrolio/entity_skill_drops.json
 *
 * "When a listed entity is killed by a player, that player has a chance to
 * learn a skill." Two modes, selected by {@code useSkillRarityDrops}:
 *
 * <ul>
 *   <li><b>Explicit</b> ({@code useSkillRarityDrops = false}): the {@code drops}
 *       list maps an entity id to zero or more {@code skill}+{@code chance}
 *       entries. Each entry rolls independently on death.</li>
 *   <li><b>Rarity</b> ({@code useSkillRarityDrops = true}): the {@code drops}
 *       list is IGNORED. Instead one random skill the victim actually owns is
 *       picked and rolled against the chance for that skill's
 *       {@link Skill.SkillType} in {@code rarityChances} — so a mob with Danger
 *       Sense (intrinsic, 5%) has a real 5% roll, while Great Sage (unique, 1%)
 *       has a 1% roll. No mapping to write.</li>
 * </ul>
 *
 * A starter file is written on first run, then read with {@link Gson}.
 */
public final class EntitySkillDropConfig {

    /**
     * Only static state and static accessors; the class is never instantiated.
     */
    private EntitySkillDropConfig() {}

    /**
     * Drops built by loadOrCreate always have a chance greater than 0.0.
     */
    public record Drop(ResourceLocation skill, double chance) {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Each reload replaces this with a new immutable map. Readers on other threads see either the
     * old map or the new one, never one half-built.
     */
    private static volatile Map<ResourceLocation, List<Drop>> drops = Map.of();
    /** True if the JSON declares at least one drop. */
    private static volatile boolean active = false;
    /** useSkillRarityDrops — when true, roll by the victim's skill rarity instead of {@code drops}. */
    private static volatile boolean useRarityDrops = false;
    /** Lower-cased SkillType name -> drop chance (0.0-1.0). */
    private static volatile Map<String, Double> rarityChances = Map.of();

    /** True iff at least one drop is defined. */
    public static boolean isActive() {
        return active;
    }

    /** Drops configured for {@code entityId} (empty list if none). */
    public static List<Drop> getDrops(ResourceLocation entityId) {
        // A null id gets an empty list instead of a lookup.
        if (entityId == null) return List.of();
        return drops.getOrDefault(entityId, List.of());
    }

    /** True if rarity-based drops are enabled ({@code useSkillRarityDrops}). */
    public static boolean useRarityDrops() {
        return useRarityDrops;
    }

    /** Drop chance (0.0-1.0) for a {@link Skill.SkillType}; 0.0 if unlisted. */
    public static double rarityChance(Skill.SkillType type) {
        if (type == null) return 0.0;
        // Keys are lower-cased with Locale.ROOT here and in the loader, so lookups do not depend
        // on the server locale. With the default file, SkillType UNIQUE becomes "unique" and
        // returns 0.01.
        return rarityChances.getOrDefault(type.name().toLowerCase(Locale.ROOT), 0.0);
    }

    // ─── JSON model (gson) ───────────────────────────────────────────────────

    private static final class FileModel {
        boolean                 useSkillRarityDrops;
        /**
         * Values are JSON strings, parsed by parseNullable. A blank or non-numeric value drops
         * that one entry instead of failing the whole Gson parse.
         */
        Map<String, String>     rarityChances;
        List<DropModel>         drops;
    }

    private static final class DropModel {
        String entity;
        String skill;
        String chance;
    }

    // ─── Loader ──────────────────────────────────────────────────────────────

    public static void loadOrCreate() {
        try {
            Path configDir = FMLPaths.CONFIGDIR.get().resolve("welrolio");
            Path file = configDir.resolve("entity_skill_drops.json");

            // The starter file is written only when no file exists. An edited file is never
            // overwritten.
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, DEFAULT_JSON);
                WelroLio.LOGGER.info("[WelroLio] Created default entity skill-drop config at {}", file);
            }

            // Gson returns null for an empty file, so every later use of model checks for null
            // first.
            FileModel model = GSON.fromJson(Files.readString(file), FileModel.class);

            Map<ResourceLocation, List<Drop>> map = new HashMap<>();
            int count = 0;
            if (model != null && model.drops != null) {
                for (DropModel d : model.drops) {
                    // Entries with no entity or skill are skipped without a warning.
                    if (d == null || d.entity == null || d.entity.isBlank()
                            || d.skill == null || d.skill.isBlank()) continue;
                    // tryParse returns null for a malformed id instead of throwing, so one bad
                    // entry cannot abort the load.
                    ResourceLocation entityId = ResourceLocation.tryParse(d.entity.trim());
                    ResourceLocation skillId  = ResourceLocation.tryParse(d.skill.trim());
                    if (entityId == null || skillId == null) {
                        WelroLio.LOGGER.warn("[WelroLio] Skipping skill drop with invalid id (entity='{}', skill='{}')",
                                d.entity, d.skill);
                        continue;
                    }
                    Double chance = parseNullable(d.chance);
                    // Missing, non-numeric, zero and negative chances are dropped here. Such
                    // entries add nothing to count or to active.
                    if (chance == null || chance <= 0.0) continue;
                    // An entity listed more than once collects all its entries in file order. The
                    // same skill listed twice rolls twice.
                    map.computeIfAbsent(entityId, k -> new ArrayList<>())
                            .add(new Drop(skillId, chance));
                    count++;
                }
            }
            // Each list and the outer map are copied into immutable forms before the volatile
            // field is set, so callers cannot change the live config.
            Map<ResourceLocation, List<Drop>> frozen = new HashMap<>();
            map.forEach((k, v) -> frozen.put(k, List.copyOf(v)));
            drops = Map.copyOf(frozen);
            // This reflects only the explicit drops list, not rarity mode.
            active = !drops.isEmpty();

            // If the flag is missing from the file, the field keeps Java's default of false.
            useRarityDrops = model != null && model.useSkillRarityDrops;
            Map<String, Double> rarities = new HashMap<>();
            if (model != null && model.rarityChances != null) {
                model.rarityChances.forEach((type, v) -> {
                    Double c = parseNullable(v);
                    // Missing or non-numeric values are left out (treated as 0).
                    if (c != null) {
                        // Keys that differ only in case fold together, and the later one in
                        // iteration order wins.
                        rarities.put(type.toLowerCase(Locale.ROOT), c);
                    }
                });
            }
            rarityChances = Map.copyOf(rarities);

            WelroLio.LOGGER.info("[WelroLio] Skill drops: rarityMode={} jsonActive={} entities={} entries={}",
                    useRarityDrops, active, drops.size(), count);
        } catch (Exception e) {
            WelroLio.LOGGER.error("[WelroLio] Failed to load entity skill-drop config — keeping previous: {}", e.toString());
        }
    }

    /**
     * Returns null for null, blank or unparseable input. Callers treat null as "leave this entry
     * out".
     */
    private static Double parseNullable(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty()) return null;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            WelroLio.LOGGER.warn("[WelroLio] Ignoring non-numeric chance '{}'", s);
            return null;
        }
    }

    // ─── Default content ─────────────────────────────────────────────────────

    private static final String DEFAULT_JSON = """
        {
          "_comment": "When a listed entity is killed by a player, the player has a chance to learn a skill. If 'useSkillRarityDrops' is true, the 'drops' list below is IGNORED: instead one random skill the victim actually owns is picked and rolled against its skill-type chance in 'rarityChances' (e.g. a mob with Danger Sense (intrinsic) rolls 5%, Great Sage (unique) rolls 1%). If false, the explicit 'drops' list is used: each entry 'entity'/'skill'/'chance' (0.0-1.0), multiple entries per entity allowed, each rolled independently.",
          "useSkillRarityDrops": false,
          "rarityChances": {
            "intrinsic": "0.05",
            "common": "0.10",
            "extra": "0.05",
            "unique": "0.01",
            "resistance": "0.0",
            "ultimate": "0.0"
          },
          "drops": [
            { "entity": "tensura:ifrit", "skill": "tensura:flame_manipulation", "chance": "1.0" },
            { "entity": "tensura:akash", "skill": "tensura:spatial_manipulation", "chance": "1.0" },
            { "entity": "tensura:undine", "skill": "tensura:water_manipulation", "chance": "1.0" },
            { "entity": "tensura:sylphide", "skill": "tensura:wind_manipulation", "chance": "1.0" },
            { "entity": "tensura:war_gnome", "skill": "tensura:earth_manipulation", "chance": "1.0" },
            { "entity": "tensura:charybdis", "skill": "tensura:gravity_manipulation", "chance": "1.0" },
            { "entity": "tensura:charybdis", "skill": "tensura:magic_jamming", "chance": "1.0" },
            { "entity": "tensura:charybdis", "skill": "tensura:ultraspeed_regeneration", "chance": "1.0" },
            { "entity": "tensura:supermassive_slime", "skill": "tensura:ultraspeed_regeneration", "chance": "1.0" },
            { "entity": "tensura:shizu", "skill": "tensura:flame_manipulation", "chance": "1.0" },
            { "entity": "tensura:shizu", "skill": "tensura:heat_wave", "chance": "1.0" },
            { "entity": "tensura:aqua_frog", "skill": "tensura:water_manipulation", "chance": "1.0" },
            { "entity": "tensura:beast_gnome", "skill": "tensura:earth_manipulation", "chance": "1.0" },
            { "entity": "tensura:feathered_serpent", "skill": "tensura:wind_manipulation", "chance": "1.0" },
            { "entity": "tensura:winged_cat", "skill": "tensura:spatial_manipulation", "chance": "1.0" },
            { "entity": "tensura:salamander", "skill": "tensura:flame_manipulation", "chance": "1.0" },
            { "entity": "tensura:black_spider", "skill": "tensura:sticky_steel_thread", "chance": "1.0" },
            { "entity": "tensura:direwolf", "skill": "tensura:thought_communication", "chance": "1.0" },
            { "entity": "tensura:megalodon", "skill": "tensura:magic_jamming", "chance": "1.0" },
            { "entity": "tensura:leech_lizard", "skill": "tensura:sense_heat_source", "chance": "1.0" },
            { "entity": "tensura:tempest_serpent", "skill": "tensura:sense_heat_source", "chance": "1.0" },
            { "entity": "tensura:kyoya_tachibana", "skill": "tensura:thought_acceleration", "chance": "1.0" },
            { "entity": "tensura:kyoya_tachibana", "skill": "tensura:all_seeing_eye", "chance": "1.0" },
            { "entity": "tensura:mai_furuki", "skill": "tensura:spatial_manipulation", "chance": "1.0" },
            { "entity": "minecraft:bat", "skill": "tensura:sense_sound_wave", "chance": "1.0" },
            { "entity": "minecraft:enderman", "skill": "tensura:shadow_motion", "chance": "1.0" },
            { "entity": "minecraft:enderman", "skill": "tensura:danger_sense", "chance": "1.0" },
            { "entity": "minecraft:evoker", "skill": "tensura:sage", "chance": "1.0" }
          ]
        }
        """;
}
