// Stand-in for ManasCore: ManasConfig, only what WelroLio calls.
package io.github.manasmods.manascore.config.api;

/** A config object: its public fields are the entries, saved as {@code config/<getFileName()>.json}. */
public abstract class ManasConfig {
    public abstract String getFileName();
}
