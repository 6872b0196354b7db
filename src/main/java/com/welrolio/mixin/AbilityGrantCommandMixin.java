/*
 * Brackets three grant-command methods with paired head and return injections. Each head calls
 * ScriptedGrant.begin and each matching return calls ScriptedGrant.end, so any skill unlock fired
 * while the command body runs sees ScriptedGrant.isActive() and is let through by
 * SkillUnlockConfirmationHandler instead of being held pending. The begin and end calls must stay
 * paired on the same method: a head without its return counterpart would leave the frame open, and
 * later unrelated unlocks would also skip the prompt.
 */
package com.welrolio.mixin;

import com.welrolio.util.ScriptedGrant;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.command.edit.ability.AbilityGrantCommand;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.Holder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Wraps the ability grant commands in a ScriptedGrant frame, so skills they grant pass the
// skill-unlock confirmation without a prompt.
@Mixin(value = AbilityGrantCommand.class, remap = false)
public class AbilityGrantCommandMixin {

    /**
     * The parameters mirror grant's signature, including CallbackInfoReturnable because grant
     * returns a boolean; a mismatch makes the injection fail when the mixin is applied.
     */
    @Inject(method = "grant", at = @At("HEAD"), remap = false)
    private void tr$grantHead(CommandSourceStack source,
                              EntitySelector targets,
                              Holder<ManasSkill> ability,
                              CallbackInfoReturnable<Boolean> cir) {
        // The frame opens before the method body runs, so every skill granted to every selected
        // target falls inside it.
        ScriptedGrant.begin();
    }

    @Inject(method = "grant", at = @At("RETURN"), remap = false)
    private void tr$grantReturn(CommandSourceStack source,
                                EntitySelector targets,
                                Holder<ManasSkill> ability,
                                CallbackInfoReturnable<Boolean> cir) {
        // RETURN fires on each normal return of grant and closes the frame its head opened.
        ScriptedGrant.end();
    }

    /**
     * grantAllAbility and grantRandomAbility are static and return void, so these handlers are
     * static and take CallbackInfo.
     */
    @Inject(method = "grantAllAbility", at = @At("HEAD"), remap = false)
    private static void tr$grantAllHead(CommandSourceStack source,
                                        EntitySelector targets,
                                        Predicate<ManasSkill> predicate,
                                        CallbackInfo ci) {
        ScriptedGrant.begin();
    }

    @Inject(method = "grantAllAbility", at = @At("RETURN"), remap = false)
    private static void tr$grantAllReturn(CommandSourceStack source,
                                          EntitySelector targets,
                                          Predicate<ManasSkill> predicate,
                                          CallbackInfo ci) {
        // Closing here means unlocks after the bulk grant are prompted again.
        ScriptedGrant.end();
    }

    @Inject(method = "grantRandomAbility", at = @At("HEAD"), remap = false)
    private static void tr$grantRandomHead(CommandSourceStack source,
                                           EntitySelector targets,
                                           Predicate<ManasSkill> predicate,
                                           CallbackInfo ci) {
        ScriptedGrant.begin();
    }

    @Inject(method = "grantRandomAbility", at = @At("RETURN"), remap = false)
    private static void tr$grantRandomReturn(CommandSourceStack source,
                                             EntitySelector targets,
                                             Predicate<ManasSkill> predicate,
                                             CallbackInfo ci) {
        // Same pairing for the random grant; both injections must name the same method.
        ScriptedGrant.end();
    }
}
