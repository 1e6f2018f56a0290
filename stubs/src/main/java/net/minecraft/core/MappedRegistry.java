// Stand-in for Minecraft 1.20.1 net.minecraft.core.MappedRegistry.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Id -> entry map in registration order. The vanilla entries are added by a bootstrap that runs on
 * the first lookup (not on register), so holder classes such as Items may load in any order.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> idOf = new IdentityHashMap<>();
    private Runnable bootstrap;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Runnable bootstrap) {
        this.key = key;
        this.bootstrap = bootstrap;
    }

    protected void bootstrap() {
        Runnable b = bootstrap;
        bootstrap = null;
        if (b != null) b.run();
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        bootstrap();
        return id == null ? null : byId.get(id);
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        bootstrap();
        return byId.containsKey(id);
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        bootstrap();
        return idOf.get(value);
    }

    @Override
    public T register(ResourceLocation id, T value) {
        Objects.requireNonNull(id);
        Objects.requireNonNull(value);
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
        if (idOf.containsKey(value)) throw new IllegalStateException("Entry registered twice in " + key.m_135782_() + ": " + idOf.get(value) + " and " + id);
        byId.put(id, value);
        idOf.put(value, id);
        return value;
    }

    @Override
    public Set<ResourceLocation> keySet() {
        bootstrap();
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Iterator<T> iterator() {
        bootstrap();
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    @Override
    public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
