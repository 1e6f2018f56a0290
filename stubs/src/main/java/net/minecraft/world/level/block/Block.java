// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements ItemLike {
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block() {
        this(Map.of());
    }

    /** The block's properties with their default values. */
    public Block(Map<? extends Property<?>, ? extends Comparable<?>> defaults) {
        for (Map.Entry<? extends Property<?>, ? extends Comparable<?>> e : defaults.entrySet()) {
            if (!e.getKey().getPossibleValues().contains(e.getValue())) throw new IllegalArgumentException("Bad default " + e.getValue() + " for " + e.getKey());
        }
        this.defaultState = stateFor(new HashMap<>(defaults));
    }

    public final BlockState m_49966_() { return defaultState; }

    /** The shared state with exactly these values. */
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, v));
    }

    public ResourceLocation getId() { return BuiltInRegistries.BLOCK.m_7981_(this); }

    /**
     * This stub looks the item up by the block's own id, while Minecraft returns the item mapped
     * to this block, whose id can differ.
     */
    @Override
    public Item asItem() { return BuiltInRegistries.f_257033_.m_7745_(getId()); }

    @Override
    public String toString() { return "Block{" + getId() + "}"; }
}
