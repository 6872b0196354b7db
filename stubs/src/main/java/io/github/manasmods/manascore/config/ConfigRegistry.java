// Stand-in for ManasCore: ConfigRegistry, only what WelroLio calls.
package io.github.manasmods.manascore.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.manasmods.manascore.config.api.ManasConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

public final class ConfigRegistry {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Map<Class<?>, ManasConfig> CONFIGS = new ConcurrentHashMap<>();

    private ConfigRegistry() {}

    /**
     * Reads {@code config/<getFileName()>.json} when it exists (entries it lacks keep their defaults),
     * writes the result back, and registers it.
     */
    public static <T extends ManasConfig> T registerConfig(T defaults) {
        Path file = FMLPaths.CONFIGDIR.get().resolve(defaults.getFileName() + ".json");
        try {
            @SuppressWarnings("unchecked")
            T config = Files.exists(file) ? (T) GSON.fromJson(Files.readString(file), defaults.getClass()) : defaults;
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(config));
            CONFIGS.put(config.getClass(), config);
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Nullable
    public static <T> T getConfig(Class<T> type) { return type.cast(CONFIGS.get(type)); }
}
