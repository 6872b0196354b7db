/*
 * Finishes a reincarnation: inside one ScriptedGrant.run block the player becomes a Human, gets
 * either the skill they accepted earlier or a random unique skill, and receives learning
 * resistance, then the race menu opens. The accepted skill is read before the block starts, and
 * bonus rolls happen only on the accepted-skill branch. Bonus rolls draw from the configured
 * starting skills. Each bonus skill granted is written into the overworld's unique storage under
 * the player's UUID, so under the truly-unique rule it drops out of later pools.
 */
package com.welrolio.events;

import com.welrolio.WelroLio;
import com.welrolio.data.ReincarnationState;
import com.welrolio.util.ScriptedGrant;

import dev.architectury.registry.menu.MenuRegistry;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.TensuraSkillInstance;
import io.github.manasmods.tensura.config.ReincarnationConfig;
import io.github.manasmods.tensura.config.entity.PlayerConfig;
import io.github.manasmods.tensura.menu.ReincarnationMenu;
import io.github.manasmods.tensura.registry.race.TensuraRaces;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.unique.ITrulyUnique;
import io.github.manasmods.tensura.world.TensuraGameRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public final class ReincarnationGrant {

    private ReincarnationGrant() {
    }

    public static void reincarnate(ServerPlayer player, ServerLevel serverLevel) {
        // Read once up front; null means no skill was accepted, which selects the random unique
        // skill branch.
        ResourceLocation accepted = ReincarnationState.getAcceptedSkill(player);
        // The unlock veto registered in ReincarnationOnboardingHandler.init lets unlocks through
        // while ScriptedGrant.isActive() holds, so all grants stay inside this block.
        ScriptedGrant.run(() -> {
            ReincarnationMenu.setRace(player, TensuraRaces.HUMAN.get(), true, false);
            if (accepted != null) {
                grantAcceptedSkill(player, accepted);
                grantBonusRolls(player, serverLevel);
            } else {
                ReincarnationMenu.randomUniqueSkill(player, true);
            }
            ReincarnationMenu.grantLearningResistance(player);
        });
        // Opened only after the grants have run, outside the scripted block.
        openRaceMenu(player);
    }

    private static void grantAcceptedSkill(ServerPlayer player, ResourceLocation skillId) {
        ManasSkill skill = SkillAPI.getSkillRegistry().get(skillId);
        // An id missing from the registry grants nothing and reports nothing.
        if (skill == null) {
            return;
        }
        TensuraSkillInstance instance = new TensuraSkillInstance(skill);
        // The flag is written on the instance before learnSkill, so the learned skill carries it.
        instance.getOrCreateTag().putBoolean("NoMagiculeCost", true);
        SkillHelper.learnSkill(player, instance);
    }

    private static void grantBonusRolls(ServerPlayer player, ServerLevel serverLevel) {
        try {
            int bonus = bonusRollCount(player, serverLevel);
            if (bonus <= 0) {
                return;
            }
            List<ManasSkill> pool = startingUniquePool(player, serverLevel);
            // A roll is spent even when the grant fails, and the failed skill stays in the pool
            // and can be drawn again. With a pool of 1 and 3 rolls, one success empties the pool
            // and the loop ends early.
            for (int i = 0; i < bonus && !pool.isEmpty(); i++) {
                ManasSkill pick = pool.get(player.getRandom().nextInt(pool.size()));
                if (grantRandomUnique(player, serverLevel, pick)) {
                    pool.remove(pick);
                }
            }
        } catch (Throwable t) {
            // Any failure, including linkage errors, stops the remaining rolls; skills already
            // granted are kept.
            WelroLio.LOGGER.warn("[WelroLio] Skipping reincarnation bonus rolls (Tensura API mismatch?): {}", t.toString());
        }
    }

    private static int bonusRollCount(ServerPlayer player, ServerLevel serverLevel) {
        int counterRule = serverLevel.getGameRules().getInt(TensuraGameRules.RESET_COUNTER_BONUS_UNIQUE);
        // A rule of 0 or less disables bonus rolls, which also keeps the division below from
        // dividing by zero.
        if (counterRule <= 0) {
            return 0;
        }
        int counter = TensuraStorages.getPlayerDataFrom(player).getResetCounter();
        int max = ConfigRegistry.getConfig(PlayerConfig.class).ResetScroll.maxCounterBonus;
        // Example: reset counter 7, game rule 3 and config maximum 2 give min(7 / 3, 2) = 2 rolls;
        // integer division drops the remainder.
        return Math.min(counter / counterRule, max);
    }

    private static List<ManasSkill> startingUniquePool(ServerPlayer player, ServerLevel serverLevel) {
        boolean trulyUnique = serverLevel.getGameRules().getBoolean(TensuraGameRules.TRULY_UNIQUE);
        ITrulyUnique uniqueStorage = TensuraStorages.getUniqueStorageFrom(serverLevel.getServer().overworld());
        List<ManasSkill> pool = new ArrayList<>();
        // Entries that fail to parse, are unregistered, are already claimed by anyone under the
        // truly-unique rule, or are already fully held by the player are skipped.
        for (String id : ConfigRegistry.getConfig(ReincarnationConfig.class).Skills.startingSkills) {
            ResourceLocation rl = ResourceLocation.tryParse(id);
            if (rl == null) continue;
            ManasSkill skill = SkillAPI.getSkillRegistry().get(rl);
            if (skill == null) {
                continue;
            }
            if (trulyUnique && uniqueStorage.hasSkill(skill.getRegistryName())) {
                continue;
            }
            if (SkillUtils.hasSkillFully(player, skill)) {
                continue;
            }
            pool.add(skill);
        }
        return pool;
    }

    private static boolean grantRandomUnique(ServerPlayer player, ServerLevel serverLevel, ManasSkill skill) {
        TensuraSkillInstance instance = new TensuraSkillInstance(skill);
        instance.getOrCreateTag().putBoolean("NoMagiculeCost", true);
        if (!SkillHelper.learnSkill(player, instance)) {
            return false;
        }
        // Only successful learns are recorded, always in the overworld storage, whichever level
        // the player is in.
        TensuraStorages.getUniqueStorageFrom(serverLevel.getServer().overworld()).addSkill(skill.getRegistryName(), player.getUUID());
        return true;
    }

    private static void openRaceMenu(ServerPlayer player) {
        // The player is made invulnerable before the menu opens.
        player.setInvulnerable(true);
        MenuRegistry.openExtendedMenu(player,
                new SimpleMenuProvider((i, inventory, entity) -> new ReincarnationMenu(i, inventory, player, true),
                        Component.translatable("tensura.reincarnation")),
                buf -> {
                    // Extra data for the client side of the menu; it must be written in the order
                    // and types the menu reads back.
                    buf.writeBoolean(true);
                    buf.writeInt(0);
                    buf.writeFloat(0f);
                    buf.writeFloat(0f);
                });
    }
}
