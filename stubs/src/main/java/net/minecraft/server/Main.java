// Stand-in for Minecraft: the dedicated server's Main, only what WelroLio calls.
package net.minecraft.server;

import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.Tensura;
import io.github.manasmods.tensura.menu.ReincarnationMenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * The host's part of a dedicated server: start the mods, let one player join, then run the
 * commands read from standard input as that player and print what the player is told.
 */
public final class Main {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";

    private Main() {}

    public static void main(String[] args) throws Exception {
        MinecraftServer server = startServer();
        // The real Main reads its arguments as options such as --nogui, while here the first
        // argument names the joining player.
        ServerPlayer player = join(server, args.length > 0 ? args[0] : "Player");
        System.out.println(player.getName().getString() + " joined the game");
        int shown = 0;
        String state = report(player, "");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            // The real dedicated server runs console lines as the server itself; here each line
            // runs as the joined player.
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
            // The real server ticks on its own about twenty times a second; here the world
            // advances exactly one tick per command.
            server.tick();
            List<Component> messages = player.getReceivedMessages();
            for (; shown < messages.size(); shown++) System.out.println("[chat] " + render(messages.get(shown)));
            state = report(player, state);
        }
    }

    /** Starts Tensura, constructs every mod on the class path the way NeoForge does, and registers their commands. */
    public static MinecraftServer startServer() throws Exception {
        Tensura.init();
        Enumeration<URL> tomls = Main.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            Matcher id;
            try (var stream = toml.openStream()) {
                id = MOD_ID.matcher(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            }
            if (!id.find()) continue;
            // Mods are found by scanning each mods.toml and its @Mod class instead of through
            // NeoForge's FML loader.
            IEventBus modBus = BusBuilder.builder().build();
            findModClass(toml.toURI(), id.group(1)).getConstructor(IEventBus.class, ModContainer.class)
                    .newInstance(modBus, new ModContainer(id.group(1), modBus));
        }
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    /** A player joins the overworld; Tensura checks whether it is a first login. */
    public static ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer player = server.placeNewPlayer(name);
        ReincarnationMenu.checkForFirstLogin(player);
        return player;
    }

    /** The class annotated {@code @Mod(modId)} beside the mods.toml, found without loading any other class. */
    private static Class<?> findModClass(URI toml, String modId) throws Exception {
        if (toml.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(toml, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened by an earlier look-up
            }
        }
        Path root = Path.of(toml).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations == null) continue;
                for (AnnotationNode a : node.visibleAnnotations) {
                    if (a.desc.equals(MOD) && a.values != null && modId.equals(a.values.get(1))) {
                        return Class.forName(node.name.replace('/', '.'));
                    }
                }
            }
        }
        throw new ClassNotFoundException("No @Mod(\"" + modId + "\") beside " + toml);
    }

    /** The text with each clickable part's command beside it. */
    private static String render(Component component) {
        StringBuilder out = new StringBuilder(((MutableComponent) component).getContents());
        if (component.getStyle().getClickEvent() != null) out.append('(').append(component.getStyle().getClickEvent().value()).append(')');
        for (Component sibling : component.getSiblings()) out.append(render(sibling));
        return out.toString();
    }

    /** Prints the player's race, skills and open menu when they differ from {@code last}. */
    private static String report(ServerPlayer player, String last) {
        String state = "[state] race=" + RaceAPI.getRaceFrom(player).getRace().map(r -> r.getRace().getRegistryName().toString()).orElse("none")
                + " skills=" + SkillAPI.getSkillsFrom(player).getLearnedSkills().stream().map(s -> s.getSkillId().toString()).toList()
                + " menu=" + (player.containerMenu == null ? "none" : player.containerMenu.getClass().getSimpleName());
        if (!state.equals(last)) System.out.println(state);
        return state;
    }
}
