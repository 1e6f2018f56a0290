// Stand-in for Minecraft 1.20.1 net.minecraft.client.player.LocalPlayer: mirrors the server player of this client.
package net.minecraft.client.player;

import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import standin.Output;

public class LocalPlayer extends AbstractClientPlayer {
    /**
     * Position, rotation, inventory, team and messages are read from this server player.
     * Minecraft's local player keeps its own state, sent over the network.
     */
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
    }

    @Override
    public double x() { return serverPlayer.x(); }

    @Override
    public double y() { return serverPlayer.y(); }

    @Override
    public double z() { return serverPlayer.z(); }

    @Override
    public float yRot() { return serverPlayer.yRot(); }

    @Override
    public float xRot() { return serverPlayer.xRot(); }

    @Override
    public boolean sneaking() { return serverPlayer.sneaking(); }

    @Override
    public int permissionLevel() { return serverPlayer.permissionLevel(); }

    @Override
    public Inventory m_150109_() { return serverPlayer.m_150109_(); }

    @Override
    public Vec3 m_20184_() { return serverPlayer.m_20184_(); }

    @Override
    public Team m_5647_() { return serverPlayer.m_5647_(); }

    @Override
    public List<Component> messages() { return serverPlayer.messages(); }

    /** Shown on this client's screen: in chat, or above the hotbar. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages().add(message);
        Output.show((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
