// Stand-in for Minecraft: GameRules, only what WelroLio calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** One level's rule values, each created from its key's default on first read. */
public class GameRules {
    private final Map<Key<?>, Value> rules = new HashMap<>();

    /**
     * Unlike Minecraft, nothing is stored; a rule exists once getRule first reads it.
     */
    public static <T extends Value> Key<T> register(String id, Supplier<T> type) { return new Key<>(id, type); }

    @SuppressWarnings("unchecked")
    public <T extends Value> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> k.type().get()); }

    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public record Key<T extends Value>(String id, Supplier<T> type) {}

    public abstract static class Value {}

    public static class IntegerValue extends Value {
        private int value;

        public static Supplier<IntegerValue> create(int value) {
            return () -> {
                IntegerValue v = new IntegerValue();
                v.value = value;
                return v;
            };
        }

        public int get() { return value; }

        /**
         * The server argument is ignored, so no change callback runs, unlike Minecraft's rule
         * values.
         */
        public void set(int value, MinecraftServer server) { this.value = value; }
    }

    public static class BooleanValue extends Value {
        private boolean value;

        public static Supplier<BooleanValue> create(boolean value) {
            return () -> {
                BooleanValue v = new BooleanValue();
                v.value = value;
                return v;
            };
        }

        public boolean get() { return value; }

        public void set(boolean value, MinecraftServer server) { this.value = value; }
    }
}
