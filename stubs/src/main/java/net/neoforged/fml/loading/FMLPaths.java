// Stand-in for NeoForge: FMLPaths, only what WelroLio calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game dir is the working directory. */
public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return Path.of("").toAbsolutePath().resolve(relative); }
}
