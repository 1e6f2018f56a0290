// Stand-in for Forge 47 net.minecraftforge.network.simple.IndexedMessageCodec.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBufUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** A channel's messages by index (the first payload byte) and by class. */
public class IndexedMessageCodec {
    public static class MessageHandler<MSG> {
        private final int index;
        private final Class<MSG> type;
        private final BiConsumer<MSG, FriendlyByteBuf> encoder;
        private final Function<FriendlyByteBuf, MSG> decoder;
        private final BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler;

        MessageHandler(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                       BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
            this.index = index;
            this.type = type;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }

        void handle(Object message, NetworkEvent.Context context) {
            handler.accept(type.cast(message), () -> context);
        }
    }

    /** A decoded packet and the handler registered for it. */
    record Decoded(MessageHandler<?> handler, Object message) {}

    private final Map<Integer, MessageHandler<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageHandler<?>> byType = new HashMap<>();

    synchronized <MSG> MessageHandler<MSG> add(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                               Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        MessageHandler<MSG> h = new MessageHandler<>(index, type, encoder, decoder, handler);
        byIndex.put(index, h);
        byType.put(type, h);
        return h;
    }

    @SuppressWarnings("unchecked")
    synchronized byte[] encode(Object message) {
        // An unregistered class fails with a NullPointerException below, where the game's codec
        // logs it and throws IllegalArgumentException.
        MessageHandler<Object> h = (MessageHandler<Object>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        try {
            buf.writeByte(h.index);
            h.encoder.accept(message, buf);
            return ByteBufUtil.getBytes(buf);
        } finally {
            buf.release();
        }
    }

    synchronized Decoded decode(byte[] payload) {
        FriendlyByteBuf buf = new FriendlyByteBuf(payload);
        try {
            int index = buf.readUnsignedByte();
            // An index nobody registered ends in a NullPointerException here, where the game's
            // codec logs an invalid discriminator and drops the packet.
            MessageHandler<?> h = byIndex.get(index);
            return new Decoded(h, h.decoder.apply(buf));
        } finally {
            buf.release();
        }
    }
}
