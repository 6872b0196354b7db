package com.welrolio.util;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.ability.skill.Skill;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Pieces of the ACCEPT/DENY chat prompts.
 */
public final class ConfirmPrompt {

    private ConfirmPrompt() {}

    /** The skill's default MP acquisition cost; 0 for a skill that is not a Tensura Skill. */
    public static double magiculeCost(ManasSkill skill) {
        return skill instanceof Skill s ? s.getDefaultAcquiringMagiculeCost() : 0.0;
    }

    /** The cost for chat: digits grouped, no decimals, e.g. 50,000. */
    public static String formatCost(double cost) {
        return String.format(Locale.ROOT, "%,.0f", cost);
    }

    /** The body followed by a green [ACCEPT] and a red [DENY], each running its command when clicked. */
    public static Component buttons(MutableComponent body, String acceptCommand, String denyCommand) {
        return body.append(Component.literal(" "))
                .append(button("[ACCEPT]", ChatFormatting.GREEN, acceptCommand))
                .append(Component.literal(" "))
                .append(button("[DENY]", ChatFormatting.RED, denyCommand));
    }

    private static Component button(String label, ChatFormatting color, String command) {
        return Component.literal(label).withStyle(Style.EMPTY.withColor(color)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command)));
    }
}
