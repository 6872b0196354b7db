package com.welrolio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrolio.WelroLio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/**
 * Tensura weapon attack-damage rebalance.
 *
 * Loaded from {@code config/welrolio/weapon_configs.json}.
 *
 * Per weapon the final damage is:
 * <pre>
 *   base = override.attack_damage (absolute)
 *        | original * globalMultiplier * materialMultiplier          (otherwise)
 * </pre>
 * - {@code globalMultiplier} applies to every rebalanced weapon.
 * - {@code materialMultipliers} apply by substring match on the weapon
 *   ResourceLocation path (e.g. {@code "iron"} matches {@code tensura:iron_longsword});
 *   longest key is preferred so the most-specific entry wins.
 * - {@code overrides} target one weapon exactly. If {@code attack_damage} is
 *   set, it's used as the absolute damage. If only {@code multiplier} is set,
 *   it scales the base and beats the material multiplier.
 *
 * Only weapons in the configured namespaces are touched.
 */
public final class WeaponConfig {
    private WeaponConfig() {}

    /** {@code attack_damage} (absolute) takes priority over {@code multiplier}. */
    public record Result(@Nullable Double absolute, double multiplier) {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Default config written on first load.
    // Multipliers are expressed as decimal fractions (NOT "N%") so
    // "1.0" = 100% / unchanged, "0.5" = 50% / half damage.
    private static final String DEFAULT_JSON = """
            {
              "_comment": "Lower Tensura weapon damage, globalMultiplier scales all weapons | materialMultipliers scales weapons whose id contains that material and stacks with global | overrides target one weapon id with either 'multiplier' or 'attack_damage'. 1.0 = unchanged, 0.5 = half damage. roundToNearest snaps multiplied damage to this step (default 0.5; set 0 for exact; does not affect absolute overrides). Only items in 'namespaces' are touched.",
              "namespaces": ["tensura", "tensura_neb", "mysticism"],
              "globalMultiplier": "1.0",
              "materialMultipliers": {
                "wooden": "1.0",
                "stone": "1.0",
                "golden": "1.0",
                "iron": "1.0",
                "diamond": "1.0",
                "netherite": "1.0",
                "low_magisteel": "0.7857",
                "high_magisteel": "0.5455",
                "pure_magisteel": "0.44",
                "adamantite": "0.3462",
                "mithril": "0.5",
                "silver": "1.0",
                "orichalcum": "0.46875",
                "hihiirokane": "0.2439"
              },
              "overrides": [
                { "weapon": "tensura:low_magic_staff", "attack_damage": "3" },
                { "weapon": "tensura:medium_magic_staff", "attack_damage": "5" },
                { "weapon": "tensura:high_magic_staff", "attack_damage": "8" },
                { "weapon": "tensura_neb:night_rose", "attack_damage": "20" },
                { "weapon": "tensura_neb:white_tiger_azure_dragon_halberd", "attack_damage": "22" },
                { "weapon": "tensura:ruhk", "attack_damage": "16" },
                { "weapon": "tensura:dead_end_rainbow", "attack_damage": "12" },
                { "weapon": "tensura:moonlight", "attack_damage": "13" },
                { "weapon": "tensura:meat_crusher", "attack_damage": "13" },
                { "weapon": "tensura:ice_blade", "attack_damage": "10" },
                { "weapon": "tensura:vortex_spear", "attack_damage": "14" },
                { "weapon": "mysticism:axiom", "attack_damage": "16" },
                { "weapon": "mysticism:waltz", "attack_damage": "16" },
                { "weapon": "mysticism:ritual_scythe", "attack_damage": "14" }
              ]
            }
            """;

    // Replaced by loadOrCreate after a successful load.
    private static volatile Set<String> namespaces = Set.of("tensura");
    private static volatile double globalMultiplier = 1.0;
    // Sorted longest-key first so "high_magisteel" beats "magisteel".
    private static volatile List<Map.Entry<String, Double>> materials = List.of();
    private static volatile Map<ResourceLocation, Result> overrides = Map.of();
    private static volatile double roundToNearest = 0.5;
    private static volatile boolean active;

    public static boolean isActive() {
        return active;
    }

    /** Step that multiplied damage is snapped to; 0.5 by default, 0 for exact values. */
    public static double roundToNearest() {
        return roundToNearest;
    }

    /** @return override/multiplier to apply, or {@code null} to keep the original damage. */
    @Nullable
    public static Result resolve(ResourceLocation id) {
        // Nothing is changed before a successful load sets active, nor for ids outside the
        // configured namespaces. A null result means the caller keeps the original damage.
        if (!active || !namespaces.contains(id.getNamespace())) return null;

        // An exact override skips both the global and the material multipliers, even when it only
        // carries a multiplier.
        Result override = overrides.get(id);
        if (override != null) return override;

        double mult = globalMultiplier;
        String path = id.getPath();
        // At most one material applies. Keys are sorted longest first, so the first match is the
        // most specific. For example, "tensura:high_magisteel_sword" takes 0.5455 and stops.
        for (var e : materials) {
            if (path.contains(e.getKey())) {
                mult *= e.getValue();
                break;
            }
        }
        // A combined factor of exactly 1.0 counts as no change. Global 0.8 with adamantite 0.3462
        // gives 0.277, which is returned.
        return mult == 1.0 ? null : new Result(null, mult);
    }

    public static void loadOrCreate() {
        try {
            Path path = FMLPaths.CONFIGDIR.get().resolve("welrolio").resolve("weapon_configs.json");
            // The default file is written only when none exists, so an existing file, even a
            // broken one, is never overwritten.
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, DEFAULT_JSON);
                WelroLio.LOGGER.info("[WelroLio] Created default weapon config at {}", path);
            }

            // Gson yields null for an empty file, which is why every field read below guards on
            // model.
            FileModel model = GSON.fromJson(Files.readString(path), FileModel.class);

            Set<String> ns = new HashSet<>();
            if (model != null && model.namespaces != null) {
                for (String s : model.namespaces) {
                    if (s != null && !s.isBlank()) ns.add(s.trim());
                }
            }
            // A list that is missing, empty or all blank still limits the rebalance to one
            // namespace, never to none.
            if (ns.isEmpty()) ns.add("tensura"); // fall back to the base namespace

            double global = model != null ? parse(model.globalMultiplier, 1.0) : 1.0;
            // The default file has no roundToNearest key, so 0.5 applies until one is added.
            double round  = model != null ? parse(model.roundToNearest, 0.5) : 0.5;

            List<Map.Entry<String, Double>> mats = new ArrayList<>();
            if (model != null && model.materialMultipliers != null) {
                // Entries with a blank key or a missing or non-numeric value are dropped, so they
                // never reach the match list.
                model.materialMultipliers.forEach((k, v) -> {
                    Double d = parseNullable(v);
                    if (k != null && !k.isBlank() && d != null) {
                        mats.add(Map.entry(k.trim(), d));
                    }
                });
            }
            // The sort is stable, so keys of equal length keep their order from the parsed map.
            mats.sort((a, b) -> Integer.compare(b.getKey().length(), a.getKey().length()));

            Map<ResourceLocation, Result> ov = new HashMap<>();
            if (model != null && model.overrides != null) {
                for (OverrideModel o : model.overrides) {
                    // Entries without a weapon id are skipped silently. Only unparseable ids are
                    // logged.
                    if (o == null || o.weapon == null || o.weapon.isBlank()) continue;
                    ResourceLocation rl = ResourceLocation.tryParse(o.weapon.trim());
                    if (rl == null) {
                        WelroLio.LOGGER.warn("[WelroLio] Skipping invalid weapon id '{}'", o.weapon);
                        continue;
                    }
                    // An override with neither a numeric attack_damage nor a numeric multiplier is
                    // dropped. If an id appears twice, the later entry replaces the earlier one.
                    Double abs = parseNullable(o.attack_damage);
                    Double mul = parseNullable(o.multiplier);
                    // Absolute always wins over multiplier.
                    if (abs != null) ov.put(rl, new Result(abs, 1.0));
                    else if (mul != null) ov.put(rl, new Result(null, mul));
                }
            }

            // State is only assigned here, after all parsing, so an exception above leaves the
            // previous values in place.
            namespaces = Set.copyOf(ns);
            globalMultiplier = global;
            materials = List.copyOf(mats);
            overrides = Map.copyOf(ov);
            roundToNearest = round;
            // roundToNearest alone never activates the rebalance. A 1.0 override still does,
            // because any override counts.
            active = global != 1.0
                    || mats.stream().anyMatch(e -> e.getValue() != 1.0)
                    || !ov.isEmpty();

            WelroLio.LOGGER.info(
                    "[WelroLio] Weapon rebalance: active={} global={} materials={} overrides={} round={}",
                    active, global, mats.size(), ov.size(), round);
        } catch (Exception e) {
            // Keep the previous (working) config; don't clobber state on a typo.
            WelroLio.LOGGER.error("[WelroLio] Failed to load weapon config — keeping previous: {}", e.toString());
        }
    }

    /**
     * Missing, blank and non-numeric values all fall back to def.
     */
    private static double parse(String s, double def) {
        Double d = parseNullable(s);
        return d == null ? def : d;
    }

    @Nullable
    private static Double parseNullable(@Nullable String s) {
        // Null and blank values are treated as absent without a warning. Only unparseable text is
        // logged.
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty()) return null;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            WelroLio.LOGGER.warn("[WelroLio] Ignoring non-numeric weapon value '{}'", s);
            return null;
        }
    }

    // Gson-populated POJOs; fields stay null if missing.
    private static final class FileModel {
        /**
         * Numeric settings are read as Strings and parsed by parseNullable, so bad values are
         * skipped one by one instead of failing the whole load.
         */
        List<String> namespaces;
        String globalMultiplier;
        String roundToNearest;
        Map<String, String> materialMultipliers;
        List<OverrideModel> overrides;
    }

    private static final class OverrideModel {
        String weapon;
        /**
         * Gson matches JSON keys to field names, so this snake_case name must stay equal to the
         * "attack_damage" key in the file.
         */
        String attack_damage;
        String multiplier;
    }
}
