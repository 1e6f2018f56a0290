// Stand-in for Forge 47 net.minecraftforge.network.simple.IndexedMessageCodec.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBufUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A channel's messages by index (the first payload byte) and by class. */
public class IndexedMessageCodec {
    private static final Logger LOGGER = LoggerFactory.getLogger(IndexedMessageCodec.class);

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

        public int getIndex() { return index; }

        public Class<MSG> getType() { return type; }

        void handle(Object message, NetworkEvent.Context context) {
            handler.accept(type.cast(message), () -> context);
        }
    }

    /** A decoded packet and the handler registered for it. */
    record Decoded(MessageHandler<?> handler, Object message) {}

    private final ResourceLocation channel;
    private final Map<Integer, MessageHandler<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageHandler<?>> byType = new HashMap<>();

    IndexedMessageCodec(ResourceLocation channel) {
        this.channel = channel;
    }

    synchronized <MSG> MessageHandler<MSG> add(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                               Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index " + index + " on " + channel + " is outside 0..255");
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " on " + channel + " is already used by " + byIndex.get(index).type.getName());
        if (byType.containsKey(type)) throw new IllegalArgumentException("Message " + type.getName() + " is already registered on " + channel);
        MessageHandler<MSG> h = new MessageHandler<>(index, type, encoder, decoder, handler);
        byIndex.put(index, h);
        byType.put(type, h);
        return h;
    }

    @SuppressWarnings("unchecked")
    synchronized byte[] encode(Object message) {
        MessageHandler<Object> h = (MessageHandler<Object>) byType.get(message.getClass());
        if (h == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + ": not registered on " + channel);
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
            MessageHandler<?> h = byIndex.get(index);
            if (h == null) throw new IllegalStateException("Received invalid message index " + index + " on " + channel);
            Object message = h.decoder.apply(buf);
            if (buf.isReadable()) LOGGER.warn("Message {} on {} left {} bytes unread", h.type.getName(), channel, buf.readableBytes());
            return new Decoded(h, message);
        } finally {
            buf.release();
        }
    }
}
