// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistry: here a view of a vanilla registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Registry<V> vanilla;

    @SuppressWarnings("unchecked")
    ForgeRegistry(Registry<? extends V> vanilla) {
        this.vanilla = (Registry<V>) vanilla;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResourceKey<Registry<V>> getRegistryKey() { return (ResourceKey<Registry<V>>) vanilla.key(); }

    @Override
    public ResourceLocation getRegistryName() { return vanilla.key().m_135782_(); }

    @Override
    public V getValue(ResourceLocation id) { return vanilla.m_7745_(id); }

    @Override
    public ResourceLocation getKey(V value) { return vanilla.m_7981_(value); }

    @Override
    public boolean containsKey(ResourceLocation id) { return vanilla.m_7804_(id); }

    /**
     * Passes straight to the vanilla registry with no lock check, where the game's ForgeRegistry
     * rejects entries added after it is frozen.
     */
    @Override
    public void register(ResourceLocation id, V value) { vanilla.register(id, value); }

    @Override
    public Set<ResourceLocation> getKeys() { return vanilla.keySet(); }

    @Override
    public Collection<V> getValues() {
        List<V> values = new ArrayList<>();
        vanilla.forEach(values::add);
        return values;
    }

    @Override
    public Iterator<V> iterator() { return vanilla.iterator(); }

    @Override
    public String toString() { return "ForgeRegistry[" + getRegistryName() + "]"; }
}
