// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Blocks hand out one shared instance per value combination; equality is block + values either way. */
public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    @Override
    protected BlockState self() { return this; }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof BlockState s && s.owner == owner && s.getValues().equals(getValues());
    }

    @Override
    public int hashCode() { return System.identityHashCode(owner) * 31 + getValues().hashCode(); }
}
