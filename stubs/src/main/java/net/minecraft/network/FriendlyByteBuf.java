// Stand-in for Minecraft 1.20.1 net.minecraft.network.FriendlyByteBuf.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** A netty heap buffer with the game's VarInt, UUID and length-limited UTF-8 string codecs. */
public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    /** Writing a value the game would refuse to send. */
    public static class EncoderException extends IllegalArgumentException {
        public EncoderException(String message) { super(message); }
    }

    /** Reading bytes the game would refuse to accept. */
    public static class DecoderException extends IllegalStateException {
        public DecoderException(String message) { super(message); }
    }

    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /** Stand-in: a buffer to read the given bytes. */
    public FriendlyByteBuf(byte[] data) {
        super(UnpooledByteBufAllocator.DEFAULT, data, Integer.MAX_VALUE);
    }

    @Override
    public FriendlyByteBuf writeByte(int value) {
        super.writeByte(value);
        return this;
    }

    /** writeVarInt: 7 bits per byte, low bits first, high bit set on all but the last byte. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            super.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        super.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    /** writeUtf: VarInt byte length then UTF-8; at most maxChars chars and 3 bytes per allowed char. */
    public FriendlyByteBuf m_130072_(String text, int maxChars) {
        if (text.length() > maxChars) {
            throw new EncoderException("String too big (was " + text.length() + " characters, max " + maxChars + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int maxBytes = maxChars * 3;
        if (bytes.length > maxBytes) {
            throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
        }
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readUtf */
    public String m_130136_(int maxChars) {
        int maxBytes = maxChars * 3;
        int length = m_130242_();
        if (length > maxBytes) throw new DecoderException("Encoded string is " + length + " bytes, more than the " + maxBytes + " allowed");
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (text.length() > maxChars) throw new DecoderException("String too long (was " + text.length() + " characters, max " + maxChars + ")");
        return text;
    }
}
