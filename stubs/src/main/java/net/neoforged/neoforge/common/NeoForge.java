// Stand-in for NeoForge: NeoForge, only what WelroLio calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    private NeoForge() {}

    /** The game bus, NeoForge's real event bus. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
