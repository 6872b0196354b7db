package com.welrolio.events;

import com.welrolio.config.RebalanceConfig;
import com.welrolio.util.ConfirmPrompt;
import com.welrolio.util.ScriptedGrant;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillEvents;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.config.ability.SkillConfig;
import io.github.manasmods.tensura.event.TensuraSkillEvents;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.world.TensuraGameRules;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

/**
 * Holds back skills a player would unlock and offers them as an accept/deny choice in chat
 * instead. Accepting learns the skill (charging the corrected acquisition cost where one
 * applies); denying drops the pending entry.
 *
 * <p>Skills are not held back when the gate is disabled in {@link RebalanceConfig}, for plundered
 * skills, sub-skills with a parent, scripted grants ({@link ScriptedGrant}), normal humans,
 * skills with negative mastery, temporary skills, skills tagged {@code NoMagiculeCost}, skills the
 * player already has, and the player's own racial intrinsic skills.
 */
public final class SkillUnlockConfirmationHandler {

    private SkillUnlockConfirmationHandler() {}

    /** playerUUID -> (skillId -> pending instance). In memory only. */
    private static final Map<UUID, Map<ResourceLocation, ManasSkillInstance>> PENDING =
            new ConcurrentHashMap<>();

    /** Game time of the last prompt per "player|skill" key. */
    private static final Map<String, Long> PROMPT_COOLDOWN = new ConcurrentHashMap<>();

    /** Re-prompt window (ticks) for the same skill. */
    private static final long PROMPT_COOLDOWN_TICKS = 900L;

    /**
     * Set by the plunder listener on the current thread and consumed by the next
     * {@code UNLOCK_SKILL} event, so the skill arriving from a plunder is not prompted.
     */
    private static final ThreadLocal<Boolean> PLUNDERING =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    /** Registers the plunder and skill-unlock listeners. */
    public static void init() {
        // The skill check relies on the plunder event firing on the same thread before the
        // plundered skill's UNLOCK_SKILL, which then reads the flag. Passing lets the plunder
        // itself go ahead.
        TensuraSkillEvents.SKILL_PLUNDER.register((victim, plunderer, steal, skill) -> {
            PLUNDERING.set(Boolean.TRUE);
            return EventResult.pass();
        });

        SkillEvents.UNLOCK_SKILL.register((instance, entity, message) -> {
            // Read and always clear the plunder flag so it never outlives one unlock.
            boolean fromPlunder = PLUNDERING.get();
            if (fromPlunder) PLUNDERING.set(Boolean.FALSE);
            // Non-player entities are never gated. The plunder flag has already been cleared
            // above, so such an unlock still uses it up.
            if (!(entity instanceof ServerPlayer player)) return EventResult.pass();
            if (!confirmationEnabled()) return EventResult.pass();
            // A skill taken through plunder is never prompted.
            if (fromPlunder) return EventResult.pass();
            // 1. Sub-skills that carry a parent skill.
            if (instance.getParentSkill() != null) return EventResult.pass();
            // 2. Grants running inside a ScriptedGrant frame.
            if (ScriptedGrant.isActive()) return EventResult.pass();
            // 3. A normal human skips confirmation.
            if (ReincarnationOnboardingHandler.isNormalHuman(player)) return EventResult.pass();
            // 4. Negative mastery.
            if (instance.getMastery() < 0.0) return EventResult.pass();
            // 5. Temporary skills.
            if (instance.isTemporarySkill()) return EventResult.pass();
            // 6. Instances tagged NoMagiculeCost.
            if (hasNoMagiculeCostTag(instance)) return EventResult.pass();
            // 7. The player already has this skill.
            if (SkillAPI.getSkillsFrom(player).getSkill(instance.getSkillId()).isPresent()) {
                return EventResult.pass();
            }
            // 8. The player's own racial intrinsic skill.
            if (isRacialIntrinsic(player, instance.getSkill())) return EventResult.pass();

            ResourceLocation skillId = instance.getSkillId();
            // The key pairs the player UUID with the skill id, so each player has a separate
            // window for each skill.
            String cooldownKey = player.getUUID() + "|" + skillId;
            long now = player.level().getGameTime();
            Long last = PROMPT_COOLDOWN.get(cooldownKey);
            // A retry within 900 ticks (45 s at the normal 20 ticks per second) is still blocked,
            // but it neither re-sends the prompt nor replaces the stored pending instance.
            if (last != null && now - last < PROMPT_COOLDOWN_TICKS) {
                // Prompted recently: keep blocking without sending another prompt.
                return EventResult.interruptFalse();
            }
            // The window starts when the prompt is sent, not when the player answers.
            PROMPT_COOLDOWN.put(cooldownKey, now);

            // After the window, a repeat unlock of the same skill overwrites the stored instance,
            // so accept learns the newest one.
            PENDING.computeIfAbsent(player.getUUID(), k -> new ConcurrentHashMap<>())
                    .put(skillId, instance);
            // The pending entry is stored before the prompt goes out, so an accept click always
            // finds it.
            sendUnlockPrompt(player, instance);
            // Hold the unlock back until the player answers the prompt.
            return EventResult.interruptFalse();
        });

    }

    /**
     * ACCEPT a pending unlock. If a corrected acquisition cost applies, it is scaled by the
     * {@code MP_SKILL_COST} game rule and charged first, and the instance is tagged
     * {@code NoMagiculeCost}; if the player can't afford it the skill stays pending. The skill is
     * then learned inside a {@link ScriptedGrant} frame so this handler lets it through.
     *
     * @return {@code false} if no such unlock was pending; {@code true} otherwise, also when the
     *         charge failed.
     */
    public static boolean accept(ServerPlayer player, ResourceLocation skillId) {
        Map<ResourceLocation, ManasSkillInstance> playerPending = PENDING.get(player.getUUID());
        if (playerPending == null) return false;
        ManasSkillInstance instance = playerPending.get(skillId);
        if (instance == null) return false;

        // Only a corrected acquisition cost is charged here. Otherwise accept learns the skill
        // without charging and without setting the NoMagiculeCost tag.
        Double baseCost = correctedAcquireCost(instance.getSkill());
        if (baseCost != null) {
            // The game rule is a percent. A base of 5000 with MP_SKILL_COST 150 charges 7500, and
            // a rule of 0 charges 0.
            double cost = ruleScaled(player, baseCost);
            // After a failed charge the entry stays pending, so the player can accept again later.
            // The method returns true even though nothing was learned.
            if (!chargeAcquisitionCost(player, instance.getSkill(), cost)) return true;
            // The tag is set only after a successful charge. It also makes check 6 in the unlock
            // listener pass this instance.
            instance.getOrCreateTag().putBoolean("NoMagiculeCost", true);
        }

        // Remove from pending before running the grant.
        playerPending.remove(skillId);
        // Dropping an empty inner map keeps PENDING to players that still have open prompts.
        if (playerPending.isEmpty()) PENDING.remove(player.getUUID());

        // Inside the ScriptedGrant frame check 2 passes, so this learn is not intercepted and
        // prompted again.
        ScriptedGrant.run(() -> SkillHelper.learnSkill(player, instance));
        return true;
    }

    /**
     * Deducts {@code cost} from the player's max magicule and current magicule. Players with
     * infinite materials or without the attribute pay nothing.
     *
     * @return {@code false} (after messaging the player) if the max magicule does not exceed the
     *         cost; {@code true} otherwise.
     */
    private static boolean chargeAcquisitionCost(ServerPlayer player, ManasSkill skill, double cost) {
        // Infinite materials skip both the affordability check and the deduction.
        if (player.hasInfiniteMaterials()) return true;
        AttributeInstance magicule = player.getAttribute(TensuraAttributes.MAX_MAGICULE);
        if (magicule == null) return true;
        // can't afford — message and abort.
        if (magicule.getValue() <= cost) {
            player.sendSystemMessage(Component.translatable("tensura.skill.acquire_failed.mp",
                            skill.getName())
                    .withStyle(ChatFormatting.RED));
            return false;
        }
        // Only the base value drops and modifiers stay. For example, base 8000 with a +2000
        // modifier and cost 3000 leaves base 5000 and max 7000.
        magicule.setBaseValue(magicule.getBaseValue() - cost);
        IExistence existence = TensuraStorages.getExistenceFrom(player);
        // With modifiers present, current magicule is clamped to the new max. For example, current
        // 11000 minus 3000 is 8000, which is capped to max 7000.
        if (!magicule.getModifiers().isEmpty()) {
            existence.setMagicule(Math.min(existence.getMagicule() - cost,
                    magicule.getValue()));
        } else {
            existence.setMagicule(existence.getMagicule() - cost);
        }
        existence.markDirty();
        return true;
    }

    /** DENY a pending unlock: no tag, no learn. */
    public static boolean deny(ServerPlayer player, ResourceLocation skillId) {
        Map<ResourceLocation, ManasSkillInstance> playerPending = PENDING.get(player.getUUID());
        if (playerPending == null) return false;
        // Returns false for a skill that was not pending. The cooldown entry is kept, so a denied
        // skill is not prompted again within the window.
        boolean removed = playerPending.remove(skillId) != null;
        if (playerPending.isEmpty()) PENDING.remove(player.getUUID());
        return removed;
    }

    // ---- Skill-type classification ------------------------------------------------------

    /** True when the instance carries the {@code NoMagiculeCost} tag. */
    private static boolean hasNoMagiculeCostTag(ManasSkillInstance instance) {
        CompoundTag tag = instance.getTag();
        // A missing tag counts as not tagged.
        return tag != null && tag.getBoolean("NoMagiculeCost");
    }

    /** True when {@code skill} is one of the intrinsic skills of the player's current race. */
    private static boolean isRacialIntrinsic(ServerPlayer player, ManasSkill skill) {
        Optional<ManasRaceInstance> opt = RaceAPI.getRaceFrom(player).getRace();
        if (opt.isEmpty()) return false;
        ManasRaceInstance race = opt.get();
        // A null intrinsic list is treated like an empty one.
        List<ManasSkill> intrinsics = race.getRace().getIntrinsicSkills(race, player);
        return intrinsics != null && intrinsics.contains(skill);
    }

    // ---- Prompt emission -----------------------------------------------------------------

    /**
     * The configured acquisition cost for a UNIQUE skill whose default acquiring cost equals
     * {@code mpAcquirementExtra}; {@code null} when the fix is off, does not apply, the configured
     * cost is not positive, or anything fails.
     */
    private static Double correctedAcquireCost(ManasSkill skill) {
        try {
            // Any failure here, including a config of another type, gives null, meaning no
            // corrected cost.
            RebalanceConfig cfg = ConfigRegistry.getConfig(RebalanceConfig.class);
            if (cfg == null || !cfg.fixModdedUniqueSkillCost) return null;
            if (!(skill instanceof Skill s)) return null;
            if (s.getType() != Skill.SkillType.UNIQUE) return null;
            double extraDefault = ConfigRegistry.getConfig(SkillConfig.class).mpAcquirementExtra;
            // This is an exact double comparison, so a default that differs by any amount is left
            // uncorrected.
            if (s.getDefaultAcquiringMagiculeCost() != extraDefault) return null;
            double cost = cfg.moddedUniqueAcquireCost;
            // A configured cost of zero or below turns the correction off.
            return cost > 0 ? cost : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /** {@code cost} scaled by the {@code MP_SKILL_COST} game rule, a percent. */
    private static double ruleScaled(ServerPlayer player, double cost) {
        return cost * player.level().getGameRules().getInt(TensuraGameRules.MP_SKILL_COST) / 100.0;
    }

    private static void sendUnlockPrompt(ServerPlayer player, ManasSkillInstance instance) {
        ManasSkill skill = instance.getSkill();
        String id = instance.getSkillId().toString();
        // The corrected acquisition cost scaled by the game rule as accept charges it, else the
        // prompt's default cost.
        Double acquire = correctedAcquireCost(skill);
        double cost = acquire != null ? ruleScaled(player, acquire) : ConfirmPrompt.magiculeCost(skill);
        MutableComponent body = Component.empty()
                .append(skill.getName().withStyle(ChatFormatting.GOLD))
                .append(Component.literal(" can be unlocked — cost " + ConfirmPrompt.formatCost(cost)
                        + " MP. Accept it?").withStyle(ChatFormatting.GRAY));
        // The buttons run the accept and deny subcommands with the full skill id, e.g.
        // "/welrolio unlock accept namespace:path".
        player.sendSystemMessage(ConfirmPrompt.buttons(body,
                "/welrolio unlock accept " + id, "/welrolio unlock deny " + id));
    }

    /** Whether the acceptance gate is active. Defaults ON when the config is unavailable. */
    private static boolean confirmationEnabled() {
        RebalanceConfig cfg = ConfigRegistry.getConfig(RebalanceConfig.class);
        // A missing config keeps the gate on, so skills are held back by default.
        return cfg == null || cfg.skillUnlockConfirmationEnabled;
    }

    /** Clears the plunder flag on the current thread. */
    public static void resetPlunderFlag() {
        // This clears a flag that no unlock used up. Without it, the next unlock on this thread
        // would skip the prompt.
        PLUNDERING.set(Boolean.FALSE);
    }

}
