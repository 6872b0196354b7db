package com.welrolio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrolio.WelroLio;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Entity (NPC / mob) rebalance config:
 * {@code config/welrolio/entity_configs.json}.
 *
 * Resolves attribute overrides (max health / armor points / attack damage). Two layers:
 *
 *  1. Global multipliers scale every matching entity in the configured {@code namespaces}.
 *     A multiplier of 1.0 leaves that attribute untouched.
 *
 *  2. Per-entity {@code overrides} replace the global for that entity.
 *     Each attribute can be set WITHOUT the {@code *_multiplier} suffix → absolute value
 *     (e.g. {@code "health": "40"} sets max health to 40, ignoring all multipliers), or WITH
 *     the {@code *_multiplier} suffix → a multiplier (e.g. {@code "health_multiplier": "0.5"}
 *     halves health). Attributes not set in an override fall back to the global.
 */
public final class EntityConfig {

    private EntityConfig() {}

    /** Either an {@link #absolute} value (the exact result) or a {@link #multiplier} on current. */
    public record AttrChange(Double absolute, double multiplier) {}

    /** Per-entity resolved overrides. null = leave that base value untouched. */
    public record Result(AttrChange health, AttrChange armor, AttrChange damage) {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static volatile Set<String> namespaces = Set.of("tensura");
    private static volatile double healthMultiplier = 1.0;
    private static volatile double armorMultiplier = 1.0;
    private static volatile double damageMultiplier = 1.0;
    private static volatile Map<ResourceLocation, EntityOverride> overrides = Map.of();
    private static volatile double roundToNearest = 1.0;
    /**
     * Stays false until a load succeeds, so resolve returns null for every entity before then.
     */
    private static volatile boolean active = false;

    private static final String DEFAULT_JSON = """
            {
              "_comment": "Rebalance Tensura NPC/mob attributes. Global multipliers scale every entity in 'namespaces' (1.0 = unchanged, 0.5 = half). Per-entity 'overrides' replace the global for that entity: use '<attr>_multiplier' to scale, or absolute 'health'/'armor'/'attack_damage' for exact values | Example: { \\"entity\\": \\"tensura:orc_lord\\", \\"health_multiplier\\": \\"0.5\\", \\"attack_damage\\": \\"15\\" }",
              "namespaces": ["tensura", "tensura_neb", "trnightmare"],
              "healthMultiplier": "1.0",
              "armorMultiplier": "0.5",
              "damageMultiplier": "0.3",
              "roundToNearest": "1.0",
              "overrides": [
                { "entity": "tensura:orc_lord", "health_multiplier": "0.5" },
                { "entity": "tensura:orc_disaster", "health_multiplier": "0.5" },
                { "entity": "tensura:gazel_dwargo", "health_multiplier": "0.5" },
                { "entity": "tensura:hinata_sakaguchi", "health_multiplier": "0.5" },
                { "entity": "tensura:akash", "health_multiplier": "0.5" },
                { "entity": "tensura:sylphide", "health_multiplier": "0.5" },
                { "entity": "tensura:undine", "health_multiplier": "0.5" },
                { "entity": "tensura:war_gnome", "health_multiplier": "0.5" },
                { "entity": "tensura:ifrit", "health_multiplier": "0.5" },
                { "entity": "tensura:lesser_daemon", "health_multiplier": "0.75" },
                { "entity": "tensura:greater_daemon", "health_multiplier": "0.75" },
                { "entity": "tensura:arch_daemon", "health_multiplier": "0.75" }
              ]
            }
            """;

    /** True if any change should be applied at all (avoid hot path when everything is 1:1). */
    public static boolean isActive() { return active; }

    /** Increment for rounding attribute values. */
    public static double roundToNearest() { return roundToNearest; }

    /** Resolve overrides for an entity type; returns null if that entity should be left alone. */
    public static Result resolve(ResourceLocation id) {
        if (!active || id == null) return null;
        // The namespace filter runs before the override lookup, so an override for an entity
        // outside namespaces never applies.
        if (!namespaces.contains(id.getNamespace())) return null;
        EntityOverride o = overrides.get(id);

        // With the default file, tensura:orc_lord resolves to health ×0.5 from its override, and
        // armor ×0.5 and damage ×0.3 from the globals.
        AttrChange health = resolveAttr(o == null ? null : o.health, o == null ? null : o.healthMul, healthMultiplier);
        AttrChange armor = resolveAttr(o == null ? null : o.armor, o == null ? null : o.armorMul, armorMultiplier);
        AttrChange damage = resolveAttr(o == null ? null : o.damage, o == null ? null : o.damageMul, damageMultiplier);
        // Null when every attribute resolves to unchanged, so callers can leave the entity alone.
        if (health == null && armor == null && damage == null) return null;
        return new Result(health, armor, damage);
    }

    /** Absolute wins over a multiplier; without a per-entity multiplier the global one is used. */
    private static AttrChange resolveAttr(Double absolute, Double perEntityMul, double globalMul) {
        // An absolute value ignores both the per-entity and the global multiplier, and carries 1.0
        // as its multiplier.
        if (absolute != null) return new AttrChange(absolute, 1.0);
        double mul = perEntityMul != null ? perEntityMul : globalMul;
        // Exact comparison, so a per-entity multiplier of "1.0" exempts that attribute from the
        // global. For example, armor_multiplier "1.0" keeps armor untouched while the global armor
        // multiplier is 0.5.
        return mul == 1.0 ? null : new AttrChange(null, mul);
    }

    public static void loadOrCreate() {
        try {
            Path path = FMLPaths.CONFIGDIR.get().resolve("welrolio").resolve("entity_configs.json");
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, DEFAULT_JSON);
                WelroLio.LOGGER.info("[WelroLio] Created default entity config at {}", path);
            }

            FileModel model = GSON.fromJson(Files.readString(path), FileModel.class);

            Set<String> ns = new HashSet<>();
            if (model != null && model.namespaces != null) {
                for (String s : model.namespaces) if (s != null && !s.isBlank()) ns.add(s.trim());
            }
            // An empty or missing list falls back to "tensura" alone, so the filter is never
            // empty.
            if (ns.isEmpty()) ns.add("tensura");

            // Absent, blank or non-numeric globals mean 1.0, which leaves that attribute
            // unchanged.
            double globalHealth = model != null ? parse(model.healthMultiplier, 1.0) : 1.0;
            double globalArmor = model != null ? parse(model.armorMultiplier, 1.0) : 1.0;
            double globalDamage = model != null ? parse(model.damageMultiplier, 1.0) : 1.0;
            // Only exposed through roundToNearest(); it plays no part in resolve or in active.
            double round = model != null ? parse(model.roundToNearest, 1.0) : 1.0;

            Map<ResourceLocation, EntityOverride> ov = new HashMap<>();
            if (model != null && model.overrides != null) {
                for (OverrideModel o : model.overrides) {
                    if (o == null || o.entity == null || o.entity.isBlank()) continue;
                    ResourceLocation rl = ResourceLocation.tryParse(o.entity.trim());
                    if (rl == null) {
                        WelroLio.LOGGER.warn("[WelroLio] Skipping invalid entity id '{}'", o.entity);
                        continue;
                    }
                    EntityOverride eo = new EntityOverride(
                            parseNullable(o.health), parseNullable(o.armor), parseNullable(o.attack_damage),
                            parseNullable(o.health_multiplier), parseNullable(o.armor_multiplier),
                            parseNullable(o.damage_multiplier));
                    // An override with no parseable value is dropped, so that entity uses the
                    // globals.
                    if (eo.isEmpty()) continue;
                    // For a repeated id the later entry wins.
                    ov.put(rl, eo);
                }
            }

            // Nothing is assigned until the whole file has parsed, so any exception above leaves
            // every previous setting in place.
            namespaces = Set.copyOf(ns);
            healthMultiplier = globalHealth;
            armorMultiplier = globalArmor;
            damageMultiplier = globalDamage;
            overrides = Map.copyOf(ov);
            roundToNearest = round;
            // Any kept override counts here, even one whose multipliers are all 1.0 and which
            // resolves to null.
            active = globalHealth != 1.0 || globalArmor != 1.0 || globalDamage != 1.0 || !ov.isEmpty();
            WelroLio.LOGGER.info("[WelroLio] Entity rebalance: active={} health={} armor={} damage={} overrides={} round={}",
                    active, globalHealth, globalArmor, globalDamage, ov.size(), round);
        } catch (Exception e) {
            WelroLio.LOGGER.error("[WelroLio] Failed to load entity config — keeping previous: {}", e.toString());
        }
    }

    /** Parse a string to double, or default if blank/invalid. */
    private static double parse(String s, double def) {
        Double d = parseNullable(s);
        return d == null ? def : d;
    }

    /** Parse a string to a nullable double — null means absent/blank/invalid. */
    private static Double parseNullable(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty()) return null;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            WelroLio.LOGGER.warn("[WelroLio] Ignoring non-numeric entity value '{}'", s);
            return null;
        }
    }

    /** Per-entity overrides after parsing. null = not specified. */
    private record EntityOverride(Double health, Double armor, Double damage,
                                  Double healthMul, Double armorMul, Double damageMul) {
        /**
         * True only when no field parsed; such overrides are not kept.
         */
        boolean isEmpty() {
            return health == null && armor == null && damage == null
                    && healthMul == null && armorMul == null && damageMul == null;
        }
    }

    private static final class FileModel {
        List<String> namespaces;
        String healthMultiplier;
        String armorMultiplier;
        String damageMultiplier;
        String roundToNearest;
        List<OverrideModel> overrides;
    }

    /** String fields so missing, blank or invalid values parse as absent. */
    private static final class OverrideModel {
        String entity;
        String health;
        String armor;
        String attack_damage;
        String health_multiplier;
        String armor_multiplier;
        String damage_multiplier;
    }
}
