/*
 * Keeps players of the Normal Human race powerless and without skills, and turns earned
 * advancements into skill offers they can claim on reincarnation. init vetoes skill unlocks for
 * Normal Humans unless a scripted grant is running, and onPlayerTick re-pins aura and magicule to
 * POWERLESS_EP and strips skills every ten ticks as a backstop. onAdvancementEarn sends accept and
 * deny chat buttons for each skill mapped to the earned advancement, canClaim checks a skill
 * against completed advancements, and revokeMappedAdvancements resets all mapped ones.
 * bootstrapNormalHuman sets up a new Normal Human inside ScriptedGrant.run so unlocks it triggers
 * pass the veto.
 */
package com.welrolio.events;

import com.welrolio.config.AdvancementSkillConfig;
import com.welrolio.config.RebalanceConfig;
import com.welrolio.data.ReincarnationState;
import com.welrolio.race.RebalanceRaces;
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
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.menu.ReincarnationMenu;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class ReincarnationOnboardingHandler {

    /**
     * Used as both the maximum and the current amount of aura and magicule for Normal Humans.
     */
    public static final double POWERLESS_EP = 2000.0;

    private ReincarnationOnboardingHandler() {
    }

    public static void init() {
        // Normal Humans cannot unlock skills except through scripted grants.
        SkillEvents.UNLOCK_SKILL.register((skill, entity, message) -> {
            // interruptFalse cancels the unlock; other entities, other races, and any unlock while
            // ScriptedGrant.isActive() is true pass through unchanged.
            return entity instanceof ServerPlayer player && isNormalHuman(player) && !ScriptedGrant.isActive()
                    ? EventResult.interruptFalse()
                    : EventResult.pass();
        });
    }


    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs only on the server, for living players, on every tenth tick, which bounds how often
        // the checks below run.
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isAlive() || player.tickCount % 10 != 0) {
            return;
        }
        if (!isNormalHuman(player)) {
            return;
        }
        lockPowerlessEnergy(player);
        // Energy is pinned before skills are stripped; both also undo changes that did not pass
        // through the unlock event.
        stripAnyLearnedSkills(player);
    }

    public static void onAdvancementEarn(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !AdvancementSkillConfig.isActive() || !isNormalHuman(player)) {
            return;
        }
        // Once a player has accepted a skill, later advancements prompt nothing.
        if (ReincarnationState.hasAccepted(player)) {
            return;
        }

        AdvancementHolder holder = event.getAdvancement();
        ResourceLocation advId = holder.id();
        List<ResourceLocation> skills = AdvancementSkillConfig.skillsFor(advId);
        if (skills.isEmpty()) {
            return;
        }
        // Falls back to the raw advancement id when the advancement has no display info.
        Component advTitle = holder.value().display().map(DisplayInfo::getTitle)
                .orElse(Component.literal(advId.toString()));

        for (ResourceLocation skillId : skills) {
            // Denied skills and ids missing from the registry are skipped; each remaining skill
            // gets its own chat prompt, so an advancement mapped to three skills sends three
            // messages.
            if (ReincarnationState.isDenied(player, skillId)) {
                continue;
            }
            ManasSkill skill = SkillAPI.getSkillRegistry().get(skillId);
            if (skill == null) {
                continue;
            }
            sendAdvancementPrompt(player, advTitle, skill);
        }
    }

    private static void sendAdvancementPrompt(ServerPlayer player, Component advTitle, ManasSkill skill) {
        String id = skill.getRegistryName().toString();
        double cost = ConfirmPrompt.magiculeCost(skill);
        MutableComponent body = Component.empty()
                .append(skill.getName().withStyle(ChatFormatting.GOLD))
                .append(Component.literal(" unlocked from ").withStyle(ChatFormatting.GRAY))
                .append(advTitle.copy().withStyle(ChatFormatting.AQUA))
                .append(Component.literal(" — cost " + ConfirmPrompt.formatCost(cost) + " MP. Claim it on reincarnation?")
                        .withStyle(ChatFormatting.GRAY));
        // Both buttons carry the skill's registry id in their command, so a click acts on that
        // exact skill.
        player.sendSystemMessage(ConfirmPrompt.buttons(body,
                "/welrolio advchoice accept " + id,
                "/welrolio advchoice deny " + id));
    }

    public static boolean isNormalHuman(LivingEntity entity) {
        Optional<ManasRaceInstance> race = RaceAPI.getRaceFrom(entity).getRace();
        // A player with no race set is not a Normal Human.
        return race.isPresent() && race.get().getRace() == RebalanceRaces.NORMAL_HUMAN.get();
    }

    public static boolean systemEnabled() {
        RebalanceConfig cfg = ConfigRegistry.getConfig(RebalanceConfig.class);
        // A missing config counts as enabled.
        return cfg == null || cfg.advancementReincarnationEnabled;
    }

    public static boolean canClaim(ServerPlayer player, ResourceLocation skillId) {
        if (ReincarnationState.isDenied(player, skillId)) {
            return false;
        }
        ServerAdvancementManager manager = player.getServer().getAdvancements();
        PlayerAdvancements progress = player.getAdvancements();
        // Returns true as soon as any completed advancement maps to the skill; advancements the
        // server does not know are ignored, and a denied skill is never claimable.
        for (ResourceLocation advId : AdvancementSkillConfig.mappedAdvancements()) {
            if (!AdvancementSkillConfig.skillsFor(advId).contains(skillId)) {
                continue;
            }
            AdvancementHolder holder = manager.get(advId);
            if (holder != null && progress.getOrStartProgress(holder).isDone()) {
                return true;
            }
        }
        return false;
    }

    public static void revokeMappedAdvancements(ServerPlayer player) {
        ServerAdvancementManager manager = player.getServer().getAdvancements();
        PlayerAdvancements progress = player.getAdvancements();
        for (ResourceLocation advId : AdvancementSkillConfig.mappedAdvancements()) {
            AdvancementHolder holder = manager.get(advId);
            if (holder == null) {
                continue;
            }
            AdvancementProgress p = progress.getOrStartProgress(holder);
            List<String> completed = new ArrayList<>();
            // Criteria are copied first so revoking does not change the collection being iterated.
            p.getCompletedCriteria().forEach(completed::add);
            for (String criterion : completed) {
                progress.revoke(holder, criterion);
            }
        }
    }


    public static void bootstrapNormalHuman(ServerPlayer player) {
        ScriptedGrant.run(() -> {
            // The race is set before stripping, so the strip removes whatever the player holds
            // after the race change; energy is applied last.
            ReincarnationMenu.setRace(player, RebalanceRaces.NORMAL_HUMAN.get(), true, false);
            stripAllSkills(player);
            applyPowerlessEnergy(player);
        });
    }

    public static void stripAllSkills(ServerPlayer player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        // Iterates a snapshot because forgetSkill removes entries from the live storage.
        for (ManasSkillInstance inst : List.copyOf(storage.getLearnedSkills())) {
            storage.forgetSkill(inst.getSkillId(), null);
        }
    }

    public static void applyPowerlessEnergy(ServerPlayer player) {
        EnergyHelper.setMaxAura(player, POWERLESS_EP);
        EnergyHelper.setMaxMagicule(player, POWERLESS_EP);

        IExistence existence = TensuraStorages.getExistenceFrom(player);
        existence.setAura(POWERLESS_EP);
        existence.setMagicule(POWERLESS_EP);
        existence.markDirty();
    }

    private static void lockPowerlessEnergy(ServerPlayer player) {
        // Each value is written only when it differs, and markDirty runs only when the current
        // values changed, so a player already at POWERLESS_EP causes no writes on the ten-tick
        // check. Exact comparison works because the values are set to exactly POWERLESS_EP.
        if (EnergyHelper.getMaxMagicule(player) != POWERLESS_EP) {
            EnergyHelper.setMaxMagicule(player, POWERLESS_EP);
        }
        if (EnergyHelper.getMaxAura(player) != POWERLESS_EP) {
            EnergyHelper.setMaxAura(player, POWERLESS_EP);
        }
        IExistence existence = TensuraStorages.getExistenceFrom(player);
        if (existence.getMagicule() != POWERLESS_EP || existence.getAura() != POWERLESS_EP) {
            existence.setMagicule(POWERLESS_EP);
            existence.setAura(POWERLESS_EP);
            existence.markDirty();
        }
    }

    private static void stripAnyLearnedSkills(ServerPlayer player) {
        // Empty storage returns early and skips the snapshot copy in stripAllSkills.
        if (SkillAPI.getSkillsFrom(player).getLearnedSkills().isEmpty()) {
            return;
        }
        stripAllSkills(player);
    }
}
