// Stand-in for Forge 47 net.minecraftforge.network.simple.SimpleChannel.
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import standin.Connection;

/**
 * Every send really encodes the message into a FriendlyByteBuf and decodes it again. The one client of
 * this process gets its packets handled; packets for other players' clients stop after decoding.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final IndexedMessageCodec codec = new IndexedMessageCodec();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                                                      Function<FriendlyByteBuf, MSG> decoder,
                                                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        return codec.add(index, messageType, encoder, decoder, messageConsumer);
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer player : target.players()) {
            IndexedMessageCodec.Decoded got = codec.decode(codec.encode(message));
            Connection.record(new Connection.Packet(false, player, got.message()));
            // The handler runs at once on the sending thread, where in the game the packet is
            // decoded and handled on the receiving side's network thread.
            if (player == Connection.clientPlayer) got.handler().handle(got.message(), new NetworkEvent.Context(null));
        }
    }

    public <MSG> void sendToServer(MSG message) {
        ServerPlayer sender = Connection.clientPlayer;
        if (sender == null) throw new IllegalStateException("No client connection to send " + message.getClass().getName() + " on " + name);
        IndexedMessageCodec.Decoded got = codec.decode(codec.encode(message));
        Connection.record(new Connection.Packet(true, sender, got.message()));
        Connection.toServer(() -> got.handler().handle(got.message(), new NetworkEvent.Context(sender)));
    }
}
