// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.DoorBlock (two halves; opening sets both).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public DoorBlock() {
        // Minecraft's door also has hinge and powered properties; these are absent here.
        super(Map.of(FACING, Direction.NORTH, HALF, DoubleBlockHalf.LOWER, OPEN, false));
    }

    /** Opens or closes the door at pos and its other half (flags 10), then plays the door sound. */
    public void m_153165_(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.m_61143_(OPEN) == open) return;
        level.m_7731_(pos, state.m_61124_(OPEN, open), 10);
        DoubleBlockHalf half = state.m_61143_(HALF);
        BlockPos otherPos = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        BlockState other = level.m_8055_(otherPos);
        // Minecraft sets only the clicked half and lets neighbour shape updates fix the other;
        // this sets it directly, plays at fixed pitch 1 and sends no game event.
        if (other.m_60713_(this) && other.m_61143_(HALF) != half) level.m_7731_(otherPos, other.m_61124_(OPEN, open), 10);
        level.m_5594_(entity instanceof Player p ? p : null, pos, open ? SoundEvents.WOODEN_DOOR_OPEN : SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 1.0F);
    }
}
