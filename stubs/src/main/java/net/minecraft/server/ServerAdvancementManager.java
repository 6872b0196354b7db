// Stand-in for Minecraft: ServerAdvancementManager, only what WelroLio calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** The advancements this server knows, by id; the real one loads them from data packs. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

    public void add(AdvancementHolder holder) { advancements.put(holder.id(), holder); }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
