/*
 * Settings for the rebalance, held as public fields that each carry a default value and an
 * @Comment description. They fall into groups: divisors for magic, skill and battlewill damage;
 * percent bonuses to that damage that grow with the caster's max magicule or aura up to a cap;
 * matching percent increases to magicule and aura costs; a divisor for the melee damage skills and
 * listed modifiers add; a race health divisor; and switches for the reincarnation flow, skill
 * unlock confirmation and the cost of undervalued modded unique skills. As a ManasConfig subclass,
 * it supplies its file name through getFileName.
 */
package com.welrolio.config;

import io.github.manasmods.manascore.config.api.Comment;
import io.github.manasmods.manascore.config.api.ManasConfig;

import java.util.ArrayList;
import java.util.List;

public class RebalanceConfig extends ManasConfig {

    @Comment("Master switch for the damage divisor | Off = tensura's raw ability damage")
    public boolean enableDamageDivisor = true;

    /**
     * There is one divisor per damage category, so magic, skill and battlewill can be tuned apart.
     * By their comments the division happens before the percent scaling, so at the defaults a raw
     * 200 magic hit becomes 20, and a 5% bonus then raises it to 21.
     */
    @Comment("Divide MAGIC damage by this | 1.0 = unchanged, 10.0 = one tenth. Applied before % scaling")
    public double magicDamageDivisor = 10.0;

    @Comment("Divide SKILL damage by this | 1.0 = unchanged, 10.0 = one tenth. Applied before % scaling")
    public double skillDamageDivisor = 10.0;

    @Comment("Divide BATTLEWILL damage by this | 1.0 = unchanged, 10.0 = one tenth. Applied before % scaling")
    public double battlewillDamageDivisor = 10.0;

    @Comment("Master switch for the race max health divisor | off = tensura's race/evolution health is untouched.")
    public boolean enableHealthDivisor = true;

    // ── Skill / magic damage scaling by max magicule ────────────────────────────
    @Comment("\nEnable scaling SKILL damage with the caster's max magicule")
    public boolean scaleSkillDamage = true;

    @Comment("Enable scaling MAGIC damage with the caster's max magicule")
    public boolean scaleMagicDamage = true;

    /**
     * Step, percent and cap work together as the comments describe. At the defaults, 50,000 max
     * magicule is five steps of 10,000, which gives a 5% bonus, and the bonus stops growing at
     * 100%, which is reached at 1,000,000.
     */
    @Comment("Max magicule per step for magic damage — every this much max magicule adds magicDamagePercent")
    public double magicDamageMagiculePerStep = 10000.0;

    @Comment("Magic damage bonus (%) gained per step")
    public double magicDamagePercentPerStep = 1.0;

    @Comment("Maximum magic damage bonus (%) the scaling can reach")
    public double magicDamageMaxPercent = 100.0;

    @Comment("Max magicule per step for skill damage")
    public double skillDamageMagiculePerStep = 10000.0;

    @Comment("Skill damage bonus (%) gained per step")
    public double skillDamagePercentPerStep = 1.0;

    @Comment("Maximum skill damage bonus (%) the scaling can reach")
    public double skillDamageMaxPercent = 100.0;

    // ── Battlewill damage scaling by max aura ───────────────────────────────────
    @Comment("Enable scaling BATTLEWILL damage with the caster's max aura")
    public boolean scaleBattlewillDamage = true;

    @Comment("Max aura per step for battlewill damage — every this much max aura adds battlewillDamagePercent")
    public double battlewillDamageAuraPerStep = 10000.0;

    @Comment("Battlewill damage bonus (%) gained per step.")
    public double battlewillDamagePercentPerStep = 1.0;

    @Comment("Maximum battlewill damage bonus (%) the scaling can reach.")
    public double battlewillDamageMaxPercent = 100.0;

    /**
     * By the comment, the divisors reach every attacker, but the magicule and aura damage scaling
     * applies to players only unless this is on.
     */
    @Comment("Also apply the damage scaling to npc attackers, Off = players only (The divisor always applies to everyone)")
    public boolean applyDamageScalingToMobs = false;

    // ── Magicule / aura cost increase by caster stats ───────────────────────────
    @Comment("\nEnable scaling magicule cost (magic + skills) with the caster's max magicule")
    public boolean scaleMagiculeCost = true;

    /**
     * Has the same step-and-cap shape as the damage scaling but raises cost instead: at the
     * defaults, 30,000 magicule is three steps, so a cost of 100 magicule becomes 103.
     */
    @Comment("Magicule per step for magicule cost — every this much magicule adds magiculeCostPercent to the cost")
    public double magiculeCostMagiculePerStep = 10000.0;

    @Comment("Magicule cost increase (%) gained per step")
    public double magiculeCostPercentPerStep = 1.0;

    @Comment("Maximum magicule cost increase (%) the scaling can reach")
    public double magiculeCostMaxPercent = 100.0;

    @Comment("Enable scaling aura cost (battlewills) with the caster's max aura")
    public boolean scaleAuraCost = true;

    @Comment("Aura per step for aura cost — every this much aura adds auraCostPercent to the cost")
    public double auraCostAuraPerStep = 10000.0;

    @Comment("Aura cost increase (%) gained per step")
    public double auraCostPercentPerStep = 1.0;

    @Comment("Maximum aura cost increase (%) the scaling can reach")
    public double auraCostMaxPercent = 100.0;

    /**
     * Plays the same role for costs that applyDamageScalingToMobs plays for damage, and is set
     * independently of it.
     */
    @Comment("Also apply cost scaling to npc casters, off = players only.")
    public boolean applyCostScalingToMobs = false;

    // ── Skill physical/melee damage nerf ────────────────────────────────────────
    @Comment("\nNerf the EXTRA physical/melee damage skills add (e.g. tensura:royal_beast, tensura:berserker, tensura:divine_berserker and any other) | off = those skills add their full damage. Players only; your base weapon damage is untouched")
    public boolean enableSkillPhysicalDamageNerf = true;

    @Comment("Divide the extra melee damage a skill adds by this | 1.0 = unchanged, 10.0 = one tenth. Only the skill's ADDED damage is scaled, not your base attack")
    public double skillPhysicalDamageDivisor = 10.0;

    /**
     * Starts as a fresh ArrayList, so each config instance holds its own list that can be changed.
     * Entries are plain strings in namespace:path form, like the default.
     */
    @Comment("Extra ATTACK_DAMAGE modifier ids (from effects/enchantments, not skills) to ALSO nerf by skillPhysicalDamageDivisor. Default includes tensura:severance_blade (the Severance enchantment effect, +10 attack per level). Add more modifier ids here to nerf them too")
    public List<String> extraPhysicalDamageModifiers = new ArrayList<>(List.of("tensura:severance_blade"));

    // ── Race / evolution max health divisor ─────────────────────────────────────
    @Comment("\nDivide the max-health a race/evolution adds by this | 1.0 = unchanged, 10.0 = one tenth")
    public double healthDivisor = 10.0;

    /**
     * A logging switch only, and it does not change any of the values above.
     */
    @Comment("Debug: log tensura damage to the console")
    public boolean debugDamage = false;

    // ── Advancement reincarnation system ─────────────────────────────────────────
    @Comment("\nMaster switch for the advancement reincarnation system | players start as a powerless Normal Human, earn a unique from an advancement, then /reincarnate. Off = vanilla Tensura onboarding")
    public boolean advancementReincarnationEnabled = true;

    @Comment("Require an ACCEPT/DENY chat confirmation whenever a player obtains a skill (excludes reincarnation grants and racial/evolution skills)")
    public boolean skillUnlockConfirmationEnabled = true;

    @Comment("\nModded UNIQUE skills that never define their own acquisition cost fall back to Tensura's Extra-skill cost (mpAcquirementExtra, usually 1000 MP) — far too cheap for a unique. When on, such skills acquired through the confirmation prompt cost the amount below instead. Tensura's own skills (which set proper per-skill costs) and ULTIMATE skills (left to the mod that adds them) are untouched")
    public boolean fixModdedUniqueSkillCost = true;

    /**
     * Takes effect only when fixModdedUniqueSkillCost is on, per that comment. It is a base value
     * that the mpSkillCost gamerule then scales, so it is the figure before that scaling,
     * comparable to the 50000 and 75000 examples.
     */
    @Comment("Base MP an undervalued modded UNIQUE skill costs to acquire (scaled by the mpSkillCost gamerule, like Tensura's own uniques — e.g. Predator 50000, Great Sage 75000)")
    public double moddedUniqueAcquireCost = 50000.0;

    @Override
    public String getFileName() {
        // Uses the same welrolio subfolder name as entity_skill_drops.json.
        return "welrolio/general";
    }
}
