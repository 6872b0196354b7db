/*
 * Loads a JSON config file that maps advancement ids to lists of skill ids, and answers lookups
 * from other code through static query methods. Each call to loadOrCreate writes the default file
 * if none exists, then reads and parses the file into the FileModel and Mapping holder classes. It
 * validates each id with ResourceLocation.tryParse and merges entries for the same advancement in
 * a scratch map. It then publishes a fully immutable copy through the volatile mappings field. The
 * query methods only read that field, so they see either the old snapshot or the new one. Before
 * the first load, every query behaves as if nothing is mapped.
 */
package com.welrolio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrolio.WelroLio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Reader for {@code config/welrolio/advancement_mappings.json}, which maps advancement ids to the
 * unique skills they offer. The mapping is built as a snapshot and then swapped in atomically, so readers
 * never see a half-built map; invalid advancement or skill ids are logged and skipped.
 *
 * <p>File shape:
 * <pre>{"mappings": [{"advancement": "minecraft:story/cure_zombie_villager",
 *                    "skills": ["tensura:cook", "tensura:chef"]}]}</pre>
 * Either {@code "skill"} (single string) or {@code "skills"} (array) is accepted; both are combined, and
 * multiple entries for the same advancement are merged and de-duplicated.
 */
public final class AdvancementSkillConfig {

    /**
     * Static holder only; no instances are needed because all state lives in the static volatile
     * fields.
     */
    private AdvancementSkillConfig() {}

    /**
     * Used here only to parse the file into FileModel; pretty printing has no effect on reading.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Immutable snapshot: advancement id → every skill it offers. Swapped atomically by {@link #loadOrCreate}. */
    private static volatile Map<ResourceLocation, List<ResourceLocation>> mappings = Map.of();
    /** True once {@link #loadOrCreate} found a non-empty mapping. */
    private static volatile boolean active = false;

    /**
     * Reflects the last successful load; a failed reload leaves both this flag and the snapshot
     * unchanged.
     */
    public static boolean isActive() { return active; }

    /** All skills one advancement offers, or empty if it is not a mapped trigger. */
    public static List<ResourceLocation> skillsFor(ResourceLocation advancementId) {
        // A null id is treated like an unmapped one rather than reaching the map, because maps
        // built by Map.copyOf reject null lookups with an exception.
        if (advancementId == null) return List.of();
        // The returned list is the immutable one stored in the snapshot, so callers cannot modify
        // it.
        return mappings.getOrDefault(advancementId, List.of());
    }

    /** True if this advancement offers at least one skill. */
    public static boolean isMapped(ResourceLocation advancementId) {
        // Every stored list is non-empty because empty skill lists are skipped during load, so
        // presence of the key alone means at least one skill.
        return advancementId != null && mappings.containsKey(advancementId);
    }

    /** Every advancement id that can award a skill. */
    public static Set<ResourceLocation> mappedAdvancements() {
        // Returns the unmodifiable key set of the snapshot current at call time; a later reload
        // swaps in a new map and does not change a set already returned.
        return mappings.keySet();
    }

    /**
     * (Re)build the mapping snapshot from the config file, creating a commented starter file on first run.
     * Never throws; on any parse error the previous snapshot is kept.
     */
    public static void loadOrCreate() {
        try {
            // Resolved on each call, so the path follows the loader's config directory rather than
            // a cached value.
            Path dir = FMLPaths.CONFIGDIR.get().resolve("welrolio");
            Path file = dir.resolve("advancement_mappings.json");
            // The starter file is written only when none exists; an existing file is never
            // overwritten, even if it is empty or broken.
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, DEFAULT_JSON);
                WelroLio.LOGGER.info("[WelroLio] Created default advancement mapping at {}", file);
            }

            // A syntax error throws and lands in the catch, keeping the old snapshot. An empty
            // file makes Gson return null instead, which falls through to an empty map and turns
            // the feature inactive. Keys not declared in FileModel, such as "_comment", are
            // ignored.
            FileModel model = GSON.fromJson(Files.readString(file), FileModel.class);
            Map<ResourceLocation, List<ResourceLocation>> next = new HashMap<>();
            // Counts every accepted skill id before de-duplication. If two entries for one
            // advancement both list tensura:cook, the log reports 2 skills while the stored list
            // holds 1.
            int count = 0;
            if (model != null && model.mappings != null) {
                for (Mapping m : model.mappings) {
                    // Null entries and entries without an advancement are dropped silently, while
                    // malformed ids are logged below.
                    if (m == null || m.advancement == null || m.advancement.isBlank()) continue;
                    // Trimmed first so that surrounding spaces in the file do not make an
                    // otherwise valid id fail to parse.
                    ResourceLocation advId = ResourceLocation.tryParse(m.advancement.trim());
                    if (advId == null) {
                        WelroLio.LOGGER.warn("[WelroLio] Skipping invalid advancement id '{}'",
                                m.advancement);
                        continue;
                    }
                    List<ResourceLocation> skills = parseSkillIds(m);
                    // An entry whose skills are all invalid or blank adds no key, which keeps
                    // isMapped true only for advancements with at least one skill.
                    if (skills.isEmpty()) continue; // no valid skill ids: nothing to offer
                    // Merge into any existing entry for this advancement (two mappings, same advancement).
                    Set<ResourceLocation> merged = new LinkedHashSet<>(next.getOrDefault(advId, List.of()));
                    merged.addAll(skills);
                    next.put(advId, new ArrayList<>(merged));
                    count += skills.size();
                }
            }
            // Each list is frozen with List.copyOf and then the map with Map.copyOf, so nothing
            // reachable from the published snapshot can be mutated after it is shared.
            Map<ResourceLocation, List<ResourceLocation>> frozen = new HashMap<>();
            next.forEach((k, v) -> frozen.put(k, List.copyOf(v)));
            // The single volatile write is the swap point; readers never see the partly filled
            // scratch map.
            mappings = Map.copyOf(frozen);
            // Written after mappings, so a reader that sees the new flag also sees the new map; a
            // reader may briefly see the new map with the old flag.
            active = !mappings.isEmpty();
            WelroLio.LOGGER.info(
                    "[WelroLio] Advancement mappings: active={} advancements={} skills={}",
                    active, mappings.size(), count);
        } catch (Exception e) {
            // Catches I/O and parse failures alike; only the message text is logged, not the stack
            // trace.
            WelroLio.LOGGER.error(
                    "[WelroLio] Failed to load advancement mapping — keeping previous: {}", e.toString());
        }
    }

    /** All valid skill ids from a mapping's {@code skills} and/or {@code skill}; invalid ids are logged and skipped. */
    private static List<ResourceLocation> parseSkillIds(Mapping m) {
        // Ids from the skills array come first in file order, followed by the single skill value.
        // Duplicates are not removed here but later, when the caller merges.
        List<ResourceLocation> out = new ArrayList<>();
        if (m.skills != null) {
            for (String s : m.skills) {
                // Blank strings are skipped silently; only non-blank strings that fail to parse
                // produce a warning.
                if (s == null || s.isBlank()) continue;
                ResourceLocation id = ResourceLocation.tryParse(s.trim());
                if (id != null) {
                    out.add(id);
                } else {
                    WelroLio.LOGGER.warn("[WelroLio] Skipping invalid skill id '{}'", s);
                }
            }
        }
        // The single skill field is combined with the skills array rather than replacing it, so an
        // entry may use both.
        if (m.skill != null && !m.skill.isBlank()) {
            ResourceLocation id = ResourceLocation.tryParse(m.skill.trim());
            if (id != null) {
                out.add(id);
            } else {
                WelroLio.LOGGER.warn("[WelroLio] Skipping invalid skill id '{}'", m.skill);
            }
        }
        return out;
    }

    /**
     * Populated by Gson through reflection, so the field names must match the JSON keys exactly; a
     * missing "mappings" key leaves the field null.
     */
    private static final class FileModel {
        List<Mapping> mappings;
    }

    /**
     * Any of the three fields may be null when its key is absent, which is why each one is
     * null-checked before use.
     */
    private static final class Mapping {
        String advancement;
        String skill;
        List<String> skills;
    }

    /**
     * Written verbatim as the starter file on first run. Ids naming content that is not installed
     * still parse as valid ids, so they are kept in the mapping rather than skipped.
     */
    private static final String DEFAULT_JSON = """
            {
              "_comment": "unique skills offered on reincarnation | Complete a listed advancement to get an ACCEPT/DENY prompt; accept one to receive it on /reincarnate | Unknown skill/advancement ids are simply skipped",
              "mappings": [
                { "advancement": "minecraft:husbandry/plant_seed", "skills": ["mysticism:gardener"] },
                { "advancement": "minecraft:story/cure_zombie_villager", "skills": ["tensura:cook", "tensura:chef"] },
                { "advancement": "minecraft:husbandry/balanced_diet", "skills": ["tensura:gourmand", "tensura:gourmet"] },
                { "advancement": "minecraft:story/upgrade_tools", "skills": ["tensura:thrower"] },
                { "advancement": "minecraft:adventure/play_jukebox_in_meadows", "skills": ["tensura:musician"] },
                { "advancement": "minecraft:husbandry/breed_an_animal", "skills": ["tensura:tuner", "tensura:healer"] },
                { "advancement": "minecraft:adventure/kill_a_mob", "skills": ["tensura:berserk", "tensura:fighter"] },
                { "advancement": "minecraft:story/smelt_iron", "skills": ["tensura:mathematician", "tensura:researcher", "mysticism:scholar"] },
                { "advancement": "minecraft:story/obtain_armor", "skills": ["tensura:guardian", "tensura:unyielding"] },
                { "advancement": "minecraft:adventure/sleep_in_bed", "skills": ["mysticism:dreamer", "tensura:seer"] },
                { "advancement": "minecraft:adventure/trade", "skills": ["mysticism:provider"] },
                { "advancement": "minecraft:adventure/totem_of_undying", "skills": ["tensura:survivor"] },
                { "advancement": "minecraft:nether/find_fortress", "skills": ["tensura:traveler"] },
                { "advancement": "iceandfire:iceandfire/bestiary", "skills": ["tensura:observer", "tensura:analyst", "trnightmare:investigator", "ascension:eye_of_mind"] },
                { "advancement": "irons_spellbooks:irons_spellbooks/spell_book_equip", "skills": ["tensura:falsifier", "tensura:reverser", "mysticism:constant"] },
                { "advancement": "minecraft:story/enchant_item", "skills": ["mysticism:restricted", "mysticism:melancholy", "ascension:sealer"] },
                { "advancement": "minecraft:story/mine_diamond", "skills": ["tensura:seeker", "trnightmare:tempter", "mysticism:reducer", "mysticism:repeater"] },
                { "advancement": "minecraft:nether/obtain_blaze_rod", "skills": ["tensura:berserker", "mysticism:cultivator"] },
                { "advancement": "irons_spellbooks:irons_spellbooks/spell_book_iron", "skills": ["mysticism:butcher", "mysticism:malleable", "tensura:engorger"] },
                { "advancement": "irons_spellbooks:irons_spellbooks/spell_book_diamond", "skills": ["tensura:suppressor", "tensura:reflector"] },
                { "advancement": "irons_spellbooks:irons_spellbooks/make_scroll_forge", "skills": ["trnightmare:designer", "trnightmare:processor"] },
                { "advancement": "iceandfire:iceandfire/tame_hippogryph", "skills": ["tensura:royal_beast", "tensura:commander"] },
                { "advancement": "iceandfire:iceandfire/dragonbone_tool", "skills": ["tensura:murderer", "tensura:shadow_striker", "tensura:sniper", "tensura:spearhead"] },
                { "advancement": "iceandfire:iceandfire/pixie_wand", "skills": ["trnightmare:elegy"] },
                { "advancement": "iceandfire:iceandfire/kill_troll", "skills": ["tensura:martial_master", "tensura:degenerate"] },
                { "advancement": "iceandfire:iceandfire/kill_cyclops", "skills": ["tensura:usurper", "tensura:villain"] },
                { "advancement": "iceandfire:iceandfire/kill_siren", "skills": ["tensura:bewilder", "mysticism:captivator"] },
                { "advancement": "iceandfire:iceandfire/kill_sea_serpent", "skills": ["mysticism:crasher", "mysticism:corroder", "mysticism:phaser"] },
                { "advancement": "iceandfire:iceandfire/kill_deathworm", "skills": ["mysticism:subjugator", "mysticism:coalescence"] },
                { "advancement": "iceandfire:iceandfire/kill_stymphalian_bird", "skills": ["trnightmare:handler"] },
                { "advancement": "minecraft:story/follow_ender_eye", "skills": ["mysticism:spiritualist"] },
                { "advancement": "minecraft:adventure/hero_of_the_village", "skills": ["tensura:chosen_one", "ascension:trash_gamer"] },
                { "advancement": "irons_spellbooks:irons_spellbooks/spell_book_druidic", "skills": ["trnightmare:saint"] },
                { "advancement": "minecraft:adventure/overoverkill", "skills": ["tensura:merciless", "tensura:oppressor"] },
                { "advancement": "irons_spellbooks:irons_spellbooks/spell_book_netherite", "skills": ["tensura:fusionist", "tensura:reaper", "tensura:severer", "ascension:bubble_majin"] },
                { "advancement": "irons_spellbooks:irons_spellbooks/enter_catacombs", "skills": ["trnightmare:ending", "trnightmare:robotnic"] },
                { "advancement": "minecraft:end/kill_dragon", "skills": ["tensura:great_sage", "trnightmare:freezing_flame"] },
                { "advancement": "iceandfire:iceandfire/dragon_egg", "skills": ["tensura:wrath"] },
                { "advancement": "iceandfire:iceandfire/kill_if_dragon", "skills": ["tensura:pride", "tensura:greed", "tensura:lust", "tensura:envy", "tensura:sloth", "tensura:predator", "ascension:dragon_slayer"] },
                { "advancement": "minecraft:nether/all_potions", "skills": ["trnightmare:stasis", "trnightmare:time_traveler", "trnightmare:cessation"] },
                { "advancement": "iceandfire:iceandfire/kill_hydra", "skills": ["tensura:absolute_severance", "tensura:infinity_prison", "ascension:deus_sanguis"] },
                { "advancement": "iceandfire:iceandfire/dragonsteel_weapon", "skills": ["tensura:creator"] },
                { "advancement": "minecraft:husbandry/tame_an_animal", "skills": ["trnightmare:lord_of_magewolves"] },
                { "advancement": "minecraft:adventure/kill_all_mobs", "skills": ["trnightmare:witches_envy"] },
                { "advancement": "irons_spellbooks:irons_spellbooks/spell_book_dead_king", "skills": ["mysticism:victorious_harbinger", "mysticism:hidden_ruler", "ascension:great_mage"] },
                { "advancement": "irons_spellbooks:irons_spellbooks/spell_book_dragon", "skills": ["mysticism:kyurem", "mysticism:reshiram", "mysticism:zekrom"] },
                { "advancement": "iceandfire:iceandfire/gorgon_head", "skills": ["mysticism:schrodinger", "trnightmare:coffin_of_darkness", "trnightmare:sentient_being", "ascension:king_of_curses"] },
                { "advancement": "iceandfire:iceandfire/dragonsteel", "skills": ["trnightmare:glorious", "mysticism:stagnator"] }
              ]
            }
            """;
}
