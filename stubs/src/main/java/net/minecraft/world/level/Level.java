// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import standin.Output;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    public static ResourceKey<Level> key(String id) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    /** The blocks that are not air. */
    protected Map<BlockPos, BlockState> blocks() { return blocks; }

    public abstract long m_46467_();

    public abstract long m_46468_();

    public abstract boolean m_46470_();

    public abstract boolean m_46471_();

    @Override
    public MinecraftServer m_7654_() { return null; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Any unset position reads as plain air, while Minecraft gives void air outside the build
        // height.
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** Sets the block (air removes it); shows the change, returns false when nothing changed. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, so there are no neighbour updates, lighting or client sync, unlike
        // Minecraft; the block is kept in a map and printed.
        if (m_8055_(pos).toString().equals(state.toString())) return false;
        BlockPos at = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        if (state.m_60713_(Blocks.f_50016_)) blocks.remove(at); else blocks.put(at, state);
        Output.show("[block] " + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_() + " -> " + state);
        return true;
    }

    @Override
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This only prints; Minecraft plays the sound to nearby players, using volume and pitch.
        Output.show("[sound] " + sound.getLocation() + " at " + num(pos.m_123341_() + 0.5) + " "
                + num(pos.m_123342_() + 0.5) + " " + num(pos.m_123343_() + 0.5));
    }

    /** A coordinate as the stand-in prints it: at most 3 decimals, no trailing zeros. */
    public static String num(double value) {
        String text = String.format(Locale.ROOT, "%.3f", value).replaceAll("\\.?0+$", "");
        return text.equals("-0") ? "0" : text;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]"; }
}
