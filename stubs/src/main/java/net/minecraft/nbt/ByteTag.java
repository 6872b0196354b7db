// Stand-in for Minecraft: ByteTag, only what WelroLio calls.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    @Override
    public byte getId() { return TAG_BYTE; }
}
