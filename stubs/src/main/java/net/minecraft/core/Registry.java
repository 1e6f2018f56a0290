// Stand-in for Minecraft 1.20.1 net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** The entry with this id, or null (a defaulted registry returns its default). */
    T m_7745_(ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    /** The id of this entry, or null (a defaulted registry returns its default id). */
    ResourceLocation m_7981_(T value);

    T register(ResourceLocation id, T value);

    Set<ResourceLocation> keySet();

    ResourceKey<? extends Registry<T>> key();
}
