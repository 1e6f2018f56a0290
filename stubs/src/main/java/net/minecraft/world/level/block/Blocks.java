// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks (a few vanilla blocks with their real properties).
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public final class Blocks {
    public static final Block f_50016_ = register("air", new Block());
    public static final Block f_50069_ = register("stone", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block f_49999_ = register("oak_log", new Block(Map.of(BlockStateProperties.AXIS, Direction.Axis.Y)));
    public static final Block f_50154_ = register("oak_door", new DoorBlock());
    public static final Block f_50330_ = register("redstone_block", new Block());
    public static final Block f_50261_ = register("redstone_lamp", new Block(Map.of(BlockStateProperties.LIT, false)));
    /**
     * Minecraft's lever also has a face property, which this one lacks.
     */
    public static final Block f_50164_ = register("lever", new Block(Map.of(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH, BlockStateProperties.POWERED, false)));
    public static final Block f_50039_ = register("piston", new Block(Map.of(BlockStateProperties.FACING, Direction.NORTH, BlockStateProperties.EXTENDED, false)));

    private Blocks() {}

    public static void bootstrap() {}

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation(name), block);
    }

    /** Parses "minecraft:oak_door[open=true,half=upper]"; unnamed properties keep their defaults. */
    public static BlockState parse(String text) {
        String s = text.trim();
        int open = s.indexOf('[');
        String idText = open < 0 ? s : s.substring(0, open);
        ResourceLocation id = ResourceLocation.m_135820_(idText);
        if (id == null || idText.isEmpty()) throw new IllegalArgumentException("Invalid block id '" + idText + "'");
        if (!BuiltInRegistries.BLOCK.m_7804_(id)) throw new IllegalArgumentException("Unknown block type '" + id + "'");
        BlockState state = BuiltInRegistries.BLOCK.m_7745_(id).m_49966_();
        if (open < 0) return state;
        if (!s.endsWith("]")) throw new IllegalArgumentException("Expected ']' to close the block properties: " + s);
        String body = s.substring(open + 1, s.length() - 1).trim();
        if (body.isEmpty()) return state;
        Set<String> seen = new HashSet<>();
        for (String pair : body.split(",", -1)) {
            int eq = pair.indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("Expected name=value in block properties, got '" + pair.trim() + "'");
            String name = pair.substring(0, eq).trim(), value = pair.substring(eq + 1).trim();
            Property<?> property = state.m_61147_().stream().filter(p -> p.m_61708_().equals(name)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Block " + id + " has no property '" + name + "'"));
            if (!seen.add(name)) throw new IllegalArgumentException("Property '" + name + "' is given twice");
            state = with(state, property, value, id);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value, ResourceLocation id) {
        Optional<T> parsed = property.m_6215_(value);
        if (parsed.isEmpty()) throw new IllegalArgumentException("Block " + id + " does not accept '" + value + "' for property " + property.m_61708_());
        return state.m_61124_(property, parsed.get());
    }
}
