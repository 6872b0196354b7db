/*
 * Defines the chat commands that the clickable prompts run, plus the plain /reincarnate command.
 * /welrolio branches into advchoice and unlock, and each of those into accept and deny, all ending
 * in one shared skill id argument. Every handler first calls getPlayerOrException, so a non-player
 * source gets a CommandSyntaxException before any state changes. A refusal sends a failure message
 * and returns 0, while success returns SINGLE_SUCCESS. The tests check exactly these 0 and 1
 * results. advchoice writes the player's choice into ReincarnationState, and unlock answers a
 * prompt held by SkillUnlockConfirmationHandler.
 */
package com.welrolio.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.welrolio.data.ReincarnationState;
import com.welrolio.events.ReincarnationGrant;
import com.welrolio.events.ReincarnationOnboardingHandler;
import com.welrolio.events.SkillUnlockConfirmationHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The commands behind the chat prompts' buttons, and {@code /reincarnate}. Players only.
 */
public final class WelroLioCommands {

    private WelroLioCommands() {}

    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The full paths have the form "/welrolio advchoice accept tensura:cook" or "/welrolio
        // unlock deny tensura:cook".
        dispatcher.register(Commands.literal("welrolio")
                .then(Commands.literal("advchoice")
                        .then(Commands.literal("accept").then(skill(WelroLioCommands::acceptChoice)))
                        .then(Commands.literal("deny").then(skill(WelroLioCommands::denyChoice))))
                .then(Commands.literal("unlock")
                        .then(Commands.literal("accept").then(skill(ctx -> answerUnlock(ctx, true))))
                        .then(Commands.literal("deny").then(skill(ctx -> answerUnlock(ctx, false))))));
        dispatcher.register(Commands.literal("reincarnate").executes(WelroLioCommands::reincarnate));
    }

    /**
     * Every handler reads its argument back by the name "skill", so renaming it here breaks every
     * getId call.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, ResourceLocation> skill(Command<CommandSourceStack> command) {
        return Commands.argument("skill", ResourceLocationArgument.id()).executes(command);
    }

    private static int acceptChoice(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ResourceLocation skill = ResourceLocationArgument.getId(ctx, "skill");
        // Only a skill offered by an advancement the player has completed, and not denied.
        if (!ReincarnationOnboardingHandler.canClaim(player, skill)) {
            ctx.getSource().sendFailure(Component.literal("You cannot claim " + skill + "."));
            return 0;
        }
        // Accepting only records the choice; the skill is not learned at this point.
        ReincarnationState.accept(player, skill);
        player.sendSystemMessage(Component.literal(skill + " will be granted when you /reincarnate.")
                .withStyle(ChatFormatting.GOLD));
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Unlike accept, deny makes no canClaim check, so any id is passed to ReincarnationState.deny.
     */
    private static int denyChoice(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ResourceLocation skill = ResourceLocationArgument.getId(ctx, "skill");
        ReincarnationState.deny(player, skill);
        player.sendSystemMessage(Component.literal("Denied " + skill + ".").withStyle(ChatFormatting.GRAY));
        return Command.SINGLE_SUCCESS;
    }

    private static int answerUnlock(CommandContext<CommandSourceStack> ctx, boolean accept) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ResourceLocation skill = ResourceLocationArgument.getId(ctx, "skill");
        // Both calls report whether an unlock prompt for this skill was pending; false is turned
        // into the failure below.
        boolean pending = accept
                ? SkillUnlockConfirmationHandler.accept(player, skill)
                : SkillUnlockConfirmationHandler.deny(player, skill);
        if (!pending) {
            ctx.getSource().sendFailure(Component.literal("No unlock of " + skill + " is pending."));
            return 0;
        }
        // Only a denial gets a message from this method.
        if (!accept) {
            player.sendSystemMessage(Component.literal("Denied " + skill + ".").withStyle(ChatFormatting.GRAY));
        }
        return Command.SINGLE_SUCCESS;
    }

    private static int reincarnate(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // A disabled system and a non-Normal-Human caller are refused with the same message.
        if (!ReincarnationOnboardingHandler.systemEnabled() || !ReincarnationOnboardingHandler.isNormalHuman(player)) {
            ctx.getSource().sendFailure(Component.literal("Only a Normal Human can reincarnate."));
            return 0;
        }
        ReincarnationGrant.reincarnate(player, player.serverLevel());
        return Command.SINGLE_SUCCESS;
    }
}
