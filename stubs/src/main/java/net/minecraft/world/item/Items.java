// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Items (a few vanilla items).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * A plain BlockItem in this stub, where Minecraft's air item is an AirItem.
     */
    public static final Item AIR = block(Blocks.f_50016_);
    public static final Item STONE = block(Blocks.f_50069_);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item OAK_LOG = block(Blocks.f_49999_);
    /**
     * A plain BlockItem in this stub; Minecraft uses a DoubleHighBlockItem for doors.
     */
    public static final Item OAK_DOOR = block(Blocks.f_50154_);
    public static final Item REDSTONE_BLOCK = block(Blocks.f_50330_);
    public static final Item REDSTONE_LAMP = block(Blocks.f_50261_);
    public static final Item LEVER = block(Blocks.f_50164_);
    public static final Item PISTON = block(Blocks.f_50039_);
    public static final Item DIAMOND = item("diamond");
    public static final Item APPLE = item("apple");
    private Items() {}

    public static void bootstrap() {}

    private static Item item(String name) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(name), new Item(new Item.Properties()));
    }

    private static Item block(Block block) {
        return BuiltInRegistries.f_257033_.register(block.getId(), new BlockItem(block, new Item.Properties()));
    }
}
