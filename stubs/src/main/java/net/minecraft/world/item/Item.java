// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    @Override
    public Item asItem() { return this; }

    public int getMaxStackSize() { return maxStackSize; }

    /** Right-click on a block. */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    public float m_8102_(ItemStack stack, BlockState state) { return 1.0F; }

    public boolean m_8096_(BlockState state) { return false; }

    /**
     * Gives the full namespaced id; Minecraft's gives only the path.
     */
    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }

    public static class Properties {
        int maxStackSize = 64;

        public Properties m_41487_(int size) {
            // Sizes outside 1..64 throw in this stub; Minecraft stores the size without this
            // check.
            if (size < 1 || size > 64) throw new IllegalArgumentException("Stack size must be 1..64: " + size);
            this.maxStackSize = size;
            return this;
        }
    }
}
