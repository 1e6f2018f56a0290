// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtIo: the binary NBT layout (big-endian, modified UTF-8), optionally GZIP'd.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private static final int MAX_DEPTH = 512;

    private NbtIo() {}

    public static void writeCompressed(CompoundTag tag, File file) throws IOException { writeFile(tag, file, true); }

    /** Reads a file written by write or writeCompressed (GZIP is detected); null when the file does not exist. */
    public static CompoundTag read(File file) throws IOException {
        if (!file.exists()) return null;
        // GZIP is sniffed here, so plain and compressed files both load, while the game's
        // read(File) takes plain files only.
        try (InputStream in = new BufferedInputStream(Files.newInputStream(file.toPath()))) {
            in.mark(2);
            boolean gzip = in.read() == 0x1f && in.read() == 0x8b;
            in.reset();
            return read(new DataInputStream(gzip ? new BufferedInputStream(new GZIPInputStream(in)) : in));
        }
    }

    /**
     * Plain files are accepted here too, unlike the game's version, which reads GZIP only.
     */
    public static CompoundTag readCompressed(File file) throws IOException {
        CompoundTag tag = read(file);
        if (tag == null) throw new IOException("No such file: " + file);
        return tag;
    }

    private static void writeFile(CompoundTag tag, File file, boolean gzip) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        // Parent folders and a temporary file are extra here, while the game's writeCompressed
        // writes the target file directly.
        if (parent != null) Files.createDirectories(parent.toPath());
        File tmp = new File(parent, file.getName() + ".tmp");
        try (OutputStream raw = Files.newOutputStream(tmp.toPath());
             OutputStream out = gzip ? new GZIPOutputStream(raw) : new BufferedOutputStream(raw)) {
            write(tag, new DataOutputStream(out));
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Root: type byte 10, empty name, compound payload. */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
        if (out instanceof DataOutputStream s) s.flush();
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag, got type " + type);
        in.readUTF();
        return (CompoundTag) readPayload(type, in, 0);
    }

    public static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) throw new IOException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int size = in.readInt();
                if (elementType == Tag.TAG_END && size > 0) throw new IOException("Missing type on ListTag");
                ListTag list = new ListTag(elementType);
                for (int i = 0; i < size; i++) list.add(readPayload(elementType, in, depth + 1));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String name = in.readUTF();
                    tag.m_128365_(name, readPayload(t, in, depth + 1));
                }
                return tag;
            }
            // Short, byte array, int array and long array tags end up here, while the game reads
            // them.
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
