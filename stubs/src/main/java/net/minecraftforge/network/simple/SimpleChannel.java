// Stand-in for Forge 47 net.minecraftforge.network.simple.SimpleChannel.
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import standin.Connection;

/**
 * Every send really encodes the message into a FriendlyByteBuf and decodes it again. The one client of
 * this process gets its packets handled; packets for other players' clients stop after decoding.
 */
public class SimpleChannel {
    /** The game's custom payload limits. */
    public static final int MAX_TO_SERVER_BYTES = 32767;
    public static final int MAX_TO_CLIENT_BYTES = 1048576;

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final IndexedMessageCodec codec;

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
        this.codec = new IndexedMessageCodec(name);
    }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                                                      Function<FriendlyByteBuf, MSG> decoder,
                                                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        return codec.add(index, messageType, encoder, decoder, messageConsumer);
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer player : target.players()) {
            byte[] payload = encode(message, MAX_TO_CLIENT_BYTES);
            IndexedMessageCodec.Decoded got = codec.decode(payload);
            Connection.record(new Connection.Packet(name, false, player, got.message(), payload.length));
            if (player == Connection.clientPlayer) got.handler().handle(got.message(), new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    public <MSG> void sendToServer(MSG message) {
        ServerPlayer sender = Connection.clientPlayer;
        if (sender == null) throw new IllegalStateException("No client connection to send " + message.getClass().getName() + " on " + name);
        byte[] payload = encode(message, MAX_TO_SERVER_BYTES);
        IndexedMessageCodec.Decoded got = codec.decode(payload);
        Connection.record(new Connection.Packet(name, true, sender, got.message(), payload.length));
        Connection.toServer(() -> got.handler().handle(got.message(), new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender)));
    }

    private byte[] encode(Object message, int limit) {
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        }
        byte[] payload = codec.encode(message);
        if (payload.length > limit) throw new IllegalArgumentException("Payload may not be larger than " + limit + " bytes (" + message.getClass().getName() + " is " + payload.length + ")");
        return payload;
    }
}
