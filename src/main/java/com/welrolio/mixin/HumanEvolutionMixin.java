/*
 * Adds the race held by RebalanceRaces.HEAVENLY_DEMON to the evolution options that
 * HumanRace.getNextEvolutions returns. The hook reads the list the method computed and swaps in a
 * copy that also holds the extra race.
 */
package com.welrolio.mixin;

import com.welrolio.race.RebalanceRaces;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.tensura.race.human.HumanRace;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = HumanRace.class, remap = false)
public class HumanEvolutionMixin {
    /**
     * The hook runs at the return, after the original list is built; cancellable is required for
     * setReturnValue to replace the result.
     */
    @Inject(method = "getNextEvolutions(Lio/github/manasmods/manascore/race/api/ManasRaceInstance;Lnet/minecraft/world/entity/LivingEntity;)Ljava/util/List;", at = @At("RETURN"), cancellable = true, remap = false)
    private void tr$addHeavenlyDemon(ManasRaceInstance instance, LivingEntity entity, CallbackInfoReturnable<List<ManasRace>> cir) {
        ManasRace race = RebalanceRaces.HEAVENLY_DEMON.get();
        List<ManasRace> list = cir.getReturnValue();
        // Nothing changes when the race resolves to null, and the contains check keeps the race
        // from appearing twice.
        if (race != null && !list.contains(race)) {
            // The returned list may be immutable, so copy it before adding.
            List<ManasRace> modifiableList = new ArrayList<>(list);
            modifiableList.add(race);
            cir.setReturnValue(modifiableList);
        }
    }
}
