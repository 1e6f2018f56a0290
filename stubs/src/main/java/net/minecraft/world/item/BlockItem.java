// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BlockItem (the item form of a block; placing is not modelled).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
    }
}
