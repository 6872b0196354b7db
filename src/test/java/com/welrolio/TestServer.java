/*
 * The first use of this class boots one server for the whole JVM on an emptied config dir. Static
 * helpers then create numbered players and Humans, spawn mobs, build melee damage, run commands,
 * read a player's chat, advance ticks and rewrite config files. Every test shares that one server
 * and its state.
 */
package com.welrolio;

import io.github.manasmods.tensura.menu.ReincarnationMenu;
import io.github.manasmods.tensura.registry.race.TensuraRaces;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.fml.loading.FMLPaths;

/** Starts the mod once per test JVM through the stand-in server's own start, on a fresh config dir. */
final class TestServer {
    /**
     * Class initialization runs boot exactly once per JVM, on the first use of any static member,
     * so calling the empty start is enough to trigger it.
     */
    static final MinecraftServer SERVER = boot();
    private static int players;

    private TestServer() {}

    /** Starts the server, if no test has yet. */
    static void start() {
    }

    private static MinecraftServer boot() {
        try {
            // Wiping first means every file in the config dir after boot was written by this
            // start.
            delete(FMLPaths.CONFIGDIR.get());
            return Main.startServer();
        } catch (Exception e) {
            // Because this is thrown during static initialization, it surfaces as
            // ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError.
            throw new IllegalStateException(e);
        }
    }

    /** A player logging in for the first time. */
    static ServerPlayer join() {
        // The pre-increment gives Player1, Player2 and so on, each unique within the JVM.
        return Main.join(SERVER, "Player" + ++players);
    }

    /** A player that picked Human in Tensura's race menu. */
    static ServerPlayer human() {
        ServerPlayer player = join();
        ReincarnationMenu.setRace(player, TensuraRaces.HUMAN.get(), true, false);
        // Clearing here leaves only the messages sent after the race pick for chat and prompt
        // counts to see.
        player.getReceivedMessages().clear();
        return player;
    }

    static int run(ServerPlayer player, String command) {
        return SERVER.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    static String chat(ServerPlayer player) {
        return String.join("\n", player.getReceivedMessages().stream().map(Component::getString).toList());
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) SERVER.tick();
    }

    static Mob spawn(String id, Map<Holder<Attribute>, Double> defaults) {
        ResourceLocation rl = ResourceLocation.parse(id);
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(rl);
        // An unknown id may come back as some other registry entry rather than null, so the key is
        // compared too.
        if (type == null || !BuiltInRegistries.ENTITY_TYPE.getKey(type).equals(rl)) {
            // Only the first spawn of an id registers its type, so defaults passed on later spawns
            // of that id are ignored.
            type = EntityType.register(id, new EntityType<Mob>(defaults));
        }
        @SuppressWarnings("unchecked")
        Mob mob = new Mob((EntityType<? extends Mob>) type, SERVER.overworld());
        SERVER.overworld().addFreshEntity(mob);
        return mob;
    }

    static DamageSource melee(Entity attacker) {
        return new DamageSource(new DamageType("player"), attacker, attacker);
    }

    /** Writes {@code config/welrolio/<name>}, or with null deletes it so the loader writes the default again. */
    static void config(String name, String json, Runnable loader) {
        Path file = FMLPaths.CONFIGDIR.get().resolve("welrolio").resolve(name);
        try {
            if (json == null) Files.deleteIfExists(file);
            else Files.writeString(file, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        loader.run();
    }

    private static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse path order puts children before their directories, e.g.
            // config/welrolio/general.json before config/welrolio. This is needed because
            // Files.delete fails on a non-empty directory.
            for (Path p : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
