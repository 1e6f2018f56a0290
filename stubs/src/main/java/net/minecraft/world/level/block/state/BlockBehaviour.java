// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class BlockBehaviour {
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        public Block m_60734_() { return owner; }

        public boolean m_60713_(Block block) { return owner == block; }

        @Override
        protected BlockState withValues(Map<Property<?>, Comparable<?>> values) { return owner.stateFor(values); }

        /**
         * This text starts with the block's id, while Minecraft's starts with the block's own
         * toString.
         */
        @Override
        public String toString() { return owner.getId() + valuesText(); }
    }
}
