// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;
import standin.Output;

public class ServerLevel extends Level {
    /** Chunks within this many chunks of a player in the level are loaded. */
    public static final int VIEW_DISTANCE = 8;
    private final MinecraftServer server;
    private final File dataFolder, blocksFile;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
        File world = server.getWorldFolder().toFile();
        File folder = dimension.equals(OVERWORLD) ? world : dimension.equals(NETHER) ? new File(world, "DIM-1") : new File(world, "DIM1");
        this.dataFolder = new File(folder, "data");
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.blocksFile = new File(folder, "blocks.dat");
        try {
            if (blocksFile.exists()) {
                CompoundTag saved = NbtIo.readCompressed(blocksFile);
                for (String key : saved.m_128431_()) {
                    String[] xyz = key.split(",");
                    blocks().put(new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])), Blocks.parse(saved.m_128461_(key)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + blocksFile, e);
        }
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** Writes the saved data and the blocks (in blocks.dat, the stand-in's region file). */
    public void saveData() {
        dataFolder.mkdirs();
        dataStorage.save();
        CompoundTag saved = new CompoundTag();
        blocks().forEach((pos, state) -> saved.m_128359_(pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_(), state.toString()));
        try {
            NbtIo.writeCompressed(saved, blocksFile);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + blocksFile, e);
        }
    }

    @Override
    public long m_46467_() { return server.gameTime; }

    @Override
    public long m_46468_() { return server.dayTime; }

    @Override
    public boolean m_46470_() { return server.thundering; }

    @Override
    public boolean m_46471_() { return server.raining; }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        // Only nearness to players counts here, while in the game the overworld's spawn chunks and
        // chunks held by tickets stay loaded without players.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            ChunkPos at = player.m_146902_();
            if (player.m_9236_() == this && Math.abs(at.f_45578_ - chunkX) <= VIEW_DISTANCE && Math.abs(at.f_45579_ - chunkZ) <= VIEW_DISTANCE) return true;
        }
        return false;
    }

    /** Shows the particles and returns how many players in this level they were sent to. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Object id = type instanceof ParticleType<?> particle ? BuiltInRegistries.f_257034_.m_7981_(particle) : type;
        Output.show("[particle] " + id + " at " + num(x) + " " + num(y) + " " + num(z) + " " + count);
        // Counts every player in this level at any distance, while the game counts only those
        // within 32 blocks of the point.
        return (int) server.m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == this).count();
    }
}
