// Stand-in for Minecraft: Style, only what WelroLio calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable ChatFormatting color, @Nullable ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(ChatFormatting color) { return new Style(color, clickEvent); }

    public Style withClickEvent(ClickEvent event) { return new Style(color, event); }

    @Nullable
    public ClickEvent getClickEvent() { return clickEvent; }

    /** The fields set here win over those of {@code parent}. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, clickEvent != null ? clickEvent : parent.clickEvent);
    }
}
