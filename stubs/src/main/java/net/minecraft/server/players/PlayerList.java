// Stand-in for Minecraft 1.20.1 net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(id)) return player;
        return null;
    }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.name().equalsIgnoreCase(name)) return player;
        return null;
    }

    /** Reads the player's saved data (position, dimension, inventory, ...) if it played here before. */
    public void load(ServerPlayer player) {
        File file = dataFile(player);
        try {
            if (file.exists()) player.loadData(NbtIo.readCompressed(file));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public void save(ServerPlayer player) {
        File file = dataFile(player);
        try {
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(player.saveData(), file);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    private File dataFile(ServerPlayer player) {
        return server.getWorldFolder().resolve("playerdata").resolve(player.m_20148_() + ".dat").toFile();
    }

    /** Adds the player, remembers its profile, then posts PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        // Unlike Minecraft, there is no connection, spawn handling or join message here: the
        // player is only listed, its profile cached and the event posted.
        players.add(player);
        server.m_129927_().add(player.m_36316_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Posts PlayerLoggedOutEvent, saves the player, then removes it. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        players.remove(player);
    }
}
