// Stand-in for Minecraft: ClickEvent, only what WelroLio calls.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { RUN_COMMAND }
}
