package com.welrolio.mixin;

import com.welrolio.events.ReincarnationOnboardingHandler;

import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.tensura.menu.ReincarnationMenu;
import io.github.manasmods.tensura.world.TensuraGameRules;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces {@code ReincarnationMenu.checkForFirstLogin} on the server for a player without a
 * race: the player is bootstrapped as a normal human and the method returns {@code true}.
 * Spectators, the RIMURU_MODE game rule, players that already have a race, or a disabled
 * onboarding system leave the original method untouched.
 */
@Mixin(value = ReincarnationMenu.class, remap = false)
public class ReincarnationFirstLoginMixin {

    @Inject(method = "checkForFirstLogin", at = @At("HEAD"), cancellable = true, remap = false)
    private static void tr$bootstrapNormalHuman(ServerPlayer player,
                                                 CallbackInfoReturnable<Boolean> cir) {
        // Only the server bootstraps. Client-side calls fall through to the original method.
        if (player.level().isClientSide()) return;
        if (!ReincarnationOnboardingHandler.systemEnabled()) return;
        if (player.isSpectator()) return;
        if (player.level().getGameRules().getBoolean(TensuraGameRules.RIMURU_MODE)) return;
        if (RaceAPI.getRaceFrom(player).getRace().isPresent()) return;
        ReincarnationOnboardingHandler.bootstrapNormalHuman(player);
        // Setting the return value cancels the original method, so its own first-login handling
        // does not run for this player.
        cir.setReturnValue(true);
    }
}
