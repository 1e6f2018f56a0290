// Stand-in game: the one client connection of this single-player process, and a log of the mod packets sent.
package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class Connection {
    /** A packet as it arrived: toServer from player's client, or to player's client (decoded message). */
    public record Packet(ResourceLocation channel, boolean toServer, ServerPlayer player, Object message, int bytes) {}

    private static final int KEEP = 1000;
    private static final Deque<Packet> PACKETS = new ArrayDeque<>();

    /** The player whose client runs in this process (set by Game); null when no client is connected. */
    public static ServerPlayer clientPlayer;

    private Connection() {}

    public static synchronized void record(Packet packet) {
        PACKETS.addLast(packet);
        if (PACKETS.size() > KEEP) PACKETS.removeFirst();
    }

    /** The last packets sent (at most 1000), oldest first. */
    public static synchronized List<Packet> packets() { return new ArrayList<>(PACKETS); }

    public static synchronized void clearPackets() { PACKETS.clear(); }
}
