/*
 * Uses the same head and return pairing as the grant-command mixin. Each injected menu method
 * calls ScriptedGrant.begin on entry and ScriptedGrant.end at return, so skills granted during
 * reincarnation are learned directly rather than queued for accept or deny.
 */
package com.welrolio.mixin;

import com.welrolio.util.ScriptedGrant;

import io.github.manasmods.tensura.menu.ReincarnationMenu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps {@code ReincarnationMenu}'s {@code grantUniqueSkill}, {@code randomUniqueSkill} and
 * {@code reincarnateAsRimuru} in a {@link ScriptedGrant} frame, so skills granted by them pass
 * the skill-unlock confirmation without a prompt.
 */
@Mixin(value = ReincarnationMenu.class, remap = false)
public class ReincarnationGrantBypassMixin {

    /**
     * Each handler's parameters mirror its target method, so grantUniqueSkill takes a Player while
     * reincarnateAsRimuru takes a ServerPlayer.
     */
    @Inject(method = "grantUniqueSkill", at = @At("HEAD"), remap = false)
    private static void tr$grantUniqueHead(Player player, CallbackInfo ci) {
        ScriptedGrant.begin();
    }

    @Inject(method = "grantUniqueSkill", at = @At("RETURN"), remap = false)
    private static void tr$grantUniqueReturn(Player player, CallbackInfo ci) {
        ScriptedGrant.end();
    }

    @Inject(method = "randomUniqueSkill", at = @At("HEAD"), remap = false)
    private static void tr$randomUniqueHead(Player player, boolean coverEP, CallbackInfo ci) {
        // coverEP is only part of the matching signature; the frame opens whatever its value.
        ScriptedGrant.begin();
    }

    @Inject(method = "randomUniqueSkill", at = @At("RETURN"), remap = false)
    private static void tr$randomUniqueReturn(Player player, boolean coverEP, CallbackInfo ci) {
        ScriptedGrant.end();
    }

    @Inject(method = "reincarnateAsRimuru", at = @At("HEAD"), remap = false)
    private static void tr$rimuruHead(ServerPlayer player, CallbackInfo ci) {
        ScriptedGrant.begin();
    }

    @Inject(method = "reincarnateAsRimuru", at = @At("RETURN"), remap = false)
    private static void tr$rimuruReturn(ServerPlayer player, CallbackInfo ci) {
        // Closing here keeps the frame from covering unlocks that follow the Rimuru reincarnation.
        ScriptedGrant.end();
    }
}
