// Stand-in for Minecraft: FriendlyByteBuf, only what WelroLio calls.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
    /**
     * Unlike the real Netty-backed buffer, written bytes can never be read back here.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public FriendlyByteBuf writeBoolean(boolean value) { return write(() -> out.writeBoolean(value)); }

    public FriendlyByteBuf writeInt(int value) { return write(() -> out.writeInt(value)); }

    public FriendlyByteBuf writeFloat(float value) { return write(() -> out.writeFloat(value)); }

    private FriendlyByteBuf write(Write write) {
        try {
            write.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    private interface Write {
        void run() throws IOException;
    }
}
