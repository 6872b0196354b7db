package com.welrolio.mixin;

import com.welrolio.data.ReincarnationState;
import com.welrolio.events.ReincarnationOnboardingHandler;

import io.github.manasmods.tensura.item.misc.ResetScrollItem;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After the Reset Scroll fully resets a player, puts them back on Normal Human via
 * {@link ReincarnationOnboardingHandler#bootstrapNormalHuman}, revokes the mapped
 * advancements and wipes our stage state so they re-run the cycle.
 */
@Mixin(value = ResetScrollItem.class, remap = false)
public class ResetScrollMixin {

    /**
     * Runs at RETURN, so Tensura's own reset of the player has already finished before this
     * re-applies Normal Human.
     */
    @Inject(method = "resetEverything(Lnet/minecraft/server/level/ServerPlayer;)V",
            at = @At("RETURN"), remap = false)
    private static void tr$afterFullReset(ServerPlayer player, CallbackInfo ci) {
        // When the reincarnation system is off, the scroll behaves as plain Tensura and our state
        // is left untouched.
        if (!ReincarnationOnboardingHandler.systemEnabled()) return;
        // Handed to the server executor instead of being run inline inside resetEverything.
        player.getServer().execute(() -> {
            ReincarnationOnboardingHandler.bootstrapNormalHuman(player);
            // Revoke the mapped advancements so they can be earned again.
            ReincarnationOnboardingHandler.revokeMappedAdvancements(player);
            // Stage state is wiped last, after the race and advancements are set back.
            ReincarnationState.clear(player);
            player.closeContainer(); // close whatever menu is still open
        });
    }
}
