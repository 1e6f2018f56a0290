// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel: mirrors the server level of its dimension.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    /**
     * Blocks, chunks, time and weather are read from this server level. Minecraft's client level
     * keeps its own copy, synced over the network.
     */
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(true, serverLevel.m_46472_());
        this.serverLevel = serverLevel;
    }

    public ServerLevel serverLevel() { return serverLevel; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return serverLevel.m_8055_(pos); }

    /** The server owns the blocks; the client only sees them. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return false; }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) { return serverLevel.hasChunk(chunkX, chunkZ); }

    @Override
    public long m_46467_() { return serverLevel.m_46467_(); }

    @Override
    public long m_46468_() { return serverLevel.m_46468_(); }

    @Override
    public boolean m_46470_() { return serverLevel.m_46470_(); }

    @Override
    public boolean m_46471_() { return serverLevel.m_46471_(); }
}
