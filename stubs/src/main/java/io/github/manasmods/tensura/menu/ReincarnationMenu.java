// Stand-in for Tensura: ReincarnationMenu, only what WelroLio calls.
package io.github.manasmods.tensura.menu;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.TensuraSkillInstance;
import io.github.manasmods.tensura.config.ReincarnationConfig;
import io.github.manasmods.tensura.race.template.DefaultRace;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The race selection menu, and the reincarnation grants behind it. */
public class ReincarnationMenu extends AbstractContainerMenu {
    private final ServerPlayer player;
    private final boolean reincarnation;

    public ReincarnationMenu(int containerId, Inventory inventory, ServerPlayer player, boolean reincarnation) {
        super(containerId);
        this.player = player;
        this.reincarnation = reincarnation;
    }

    /** A player without a race gets the race menu; true when it opened. */
    public static boolean checkForFirstLogin(ServerPlayer player) {
        if (RaceAPI.getRaceFrom(player).getRace().isPresent()) return false;
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new ReincarnationMenu(id, inventory, player, false),
                Component.translatable("tensura.reincarnation")));
        return true;
    }

    /** Sets the race; with {@code resetEnergy} the player's energy starts over at the race's numbers. */
    public static void setRace(ServerPlayer player, ManasRace race, boolean resetEnergy, boolean teleportToSpawn) {
        if (!RaceAPI.getRaceFrom(player).setRace(race, false, teleportToSpawn, null)) return;
        if (resetEnergy && race instanceof DefaultRace defaultRace) {
            EnergyHelper.setMaxMagicule(player, defaultRace.getDefaultConfig().magicule);
            EnergyHelper.setMaxAura(player, defaultRace.getDefaultConfig().aura);
            IExistence existence = TensuraStorages.getExistenceFrom(player);
            existence.setMagicule(EnergyHelper.getMaxMagicule(player));
            existence.setAura(EnergyHelper.getMaxAura(player));
            existence.markDirty();
        }
    }

    /** Teaches one of the configured starting uniques the player lacks; {@code coverEP} makes it cost nothing. */
    public static void randomUniqueSkill(Player player, boolean coverEP) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        List<ManasSkill> pool = new ArrayList<>();
        for (String id : ConfigRegistry.getConfig(ReincarnationConfig.class).Skills.startingSkills) {
            ResourceLocation rl = ResourceLocation.tryParse(id);
            ManasSkill skill = rl == null ? null : SkillAPI.getSkillRegistry().get(rl);
            if (skill != null && !SkillUtils.hasSkillFully(serverPlayer, skill)) pool.add(skill);
        }
        if (pool.isEmpty()) return;
        TensuraSkillInstance instance = new TensuraSkillInstance(pool.get(player.getRandom().nextInt(pool.size())));
        if (coverEP) instance.getOrCreateTag().putBoolean("NoMagiculeCost", true);
        SkillHelper.learnSkill(serverPlayer, instance);
    }

    public static void grantUniqueSkill(Player player) {
        randomUniqueSkill(player, false);
    }

    public static void reincarnateAsRimuru(ServerPlayer player) {
        for (String id : List.of("tensura:great_sage", "tensura:predator")) {
            ManasSkill skill = SkillAPI.getSkillRegistry().get(ResourceLocation.parse(id));
            if (skill != null) SkillHelper.learnSkill(player, skill);
        }
    }

    /** This host's Tensura has no learning resistances to hand out. */
    public static void grantLearningResistance(ServerPlayer player) {
    }
}
