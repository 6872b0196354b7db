/*
 * Sets up the whole mod inside the constructor NeoForge calls for the @Mod class. The steps run in
 * a fixed order: the two ManasCore configs first, then the races, then the five configs read
 * through loadOrCreate, then the three handlers' init calls, and last the game-bus listeners. Each
 * rebalance, onboarding and command feature is reached through one of the listeners registered
 * here. A per-tick listener clears shared per-thread flags once every server tick.
 */
package com.welrolio;

import com.welrolio.command.WelroLioCommands;
import com.welrolio.config.AdvancementSkillConfig;
import com.welrolio.config.ArmorConfig;
import com.welrolio.config.EntityConfig;
import com.welrolio.config.EntitySkillDropConfig;
import com.welrolio.config.HeavenlyDemonConfig;
import com.welrolio.config.RebalanceConfig;
import com.welrolio.config.WeaponConfig;
import com.welrolio.events.ArmorRebalanceHandler;
import com.welrolio.events.EntityRebalanceHandler;
import com.welrolio.events.EntitySkillDropHandler;
import com.welrolio.events.HeavenlyDemonAttributeHandler;
import com.welrolio.events.HeavenlyDemonEvolutionHandler;
import com.welrolio.events.RebalanceDamageHandler;
import com.welrolio.events.ReincarnationOnboardingHandler;
import com.welrolio.events.SkillMeleeDamageHandler;
import com.welrolio.events.SkillUnlockConfirmationHandler;
import com.welrolio.events.WeaponRebalanceHandler;
import com.welrolio.race.RebalanceRaces;
import com.welrolio.util.ScriptedGrant;

import io.github.manasmods.manascore.config.ConfigRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point: registers the configs, races and listeners. Nothing else starts any part of the
 * mod.
 */
@Mod(WelroLio.MOD_ID)
public final class WelroLio {

    public static final String MOD_ID = "welrolio";

    /**
     * Logged under the name "WelroLio" rather than the mod id. It is used here only for the load
     * message.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("WelroLio");

    public WelroLio(IEventBus modEventBus, ModContainer container) {
        // HeavenlyDemonRace reads its config while its class loads, so both configs come before
        // the races.
        ConfigRegistry.registerConfig(new RebalanceConfig());
        ConfigRegistry.registerConfig(new HeavenlyDemonConfig());
        // init has an empty body. Calling it only forces RebalanceRaces to load, and its static
        // fields register both races at that point.
        RebalanceRaces.init();

        // These configs are loaded once, during construction. The tests reload them by calling
        // loadOrCreate again.
        WeaponConfig.loadOrCreate();
        ArmorConfig.loadOrCreate();
        EntityConfig.loadOrCreate();
        EntitySkillDropConfig.loadOrCreate();
        AdvancementSkillConfig.loadOrCreate();

        // These init calls run before any listener below is added, so whatever they set up exists
        // before the first event.
        HeavenlyDemonAttributeHandler.init();
        ReincarnationOnboardingHandler.init();
        SkillUnlockConfirmationHandler.init();

        // The listeners go on the game event bus, not on the mod bus passed to the constructor.
        IEventBus bus = NeoForge.EVENT_BUS;
        // Weapons and armor both react to ItemAttributeModifierEvent, so each of these two
        // listeners receives every such event.
        bus.addListener(ItemAttributeModifierEvent.class, WeaponRebalanceHandler::onItemAttributeModifiers);
        bus.addListener(ItemAttributeModifierEvent.class, ArmorRebalanceHandler::onItemAttributeModifiers);
        bus.addListener(EntityJoinLevelEvent.class, EntityRebalanceHandler::onEntityJoin);
        bus.addListener(LivingDeathEvent.class, EntitySkillDropHandler::onLivingDeath);
        bus.addListener(LivingEntityUseItemEvent.Finish.class, HeavenlyDemonEvolutionHandler::onUseItemFinish);
        // Both damage listeners receive every LivingIncomingDamageEvent.
        bus.addListener(LivingIncomingDamageEvent.class, RebalanceDamageHandler::onIncomingDamage);
        bus.addListener(LivingIncomingDamageEvent.class, SkillMeleeDamageHandler::onIncomingDamage);
        // The Post phase runs after the player's own tick work for that tick.
        bus.addListener(PlayerTickEvent.Post.class, ReincarnationOnboardingHandler::onPlayerTick);
        bus.addListener(AdvancementEvent.AdvancementEarnEvent.class, ReincarnationOnboardingHandler::onAdvancementEarn);
        bus.addListener(RegisterCommandsEvent.class, WelroLioCommands::register);
        // Clears per-thread state that a missed end() or an unused plunder flag would leave behind.
        bus.addListener(ServerTickEvent.Post.class, event -> {
            // Running both resets once per server tick bounds stale state to at most one tick.
            ScriptedGrant.reset();
            SkillUnlockConfirmationHandler.resetPlunderFlag();
        });
        LOGGER.info("[WelroLio] Loaded");
    }
}
