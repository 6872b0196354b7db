// Stand-in for Architectury: Registrar, only what WelroLio calls.
package dev.architectury.registry.registries;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Ids to objects; each registration creates its object at once. */
public class Registrar<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public <E extends T> RegistrySupplier<E> register(ResourceLocation id, Supplier<E> supplier) {
        E value = supplier.get();
        // A second registration under the same id silently replaces the first here, whereas
        // Minecraft's registries reject a duplicate key.
        entries.put(id, value);
        return new RegistrySupplier<>() {
            @Override
            public ResourceLocation getId() { return id; }

            @Override
            public E get() { return value; }
        };
    }

    @Nullable
    public T get(ResourceLocation id) { return entries.get(id); }

    @Nullable
    public ResourceLocation getId(T value) {
        for (Map.Entry<ResourceLocation, T> e : entries.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        return null;
    }

    @Override
    public Iterator<T> iterator() { return entries.values().iterator(); }
}
