// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.Tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_ANY_NUMERIC = 99;

    byte getId();

    /** Deep copy (immutable tags return themselves). */
    Tag m_6426_();

    default Tag copy() { return m_6426_(); }

    /** Writes the payload in the binary NBT layout (no type byte, no name). */
    void write(DataOutput out) throws IOException;

    /** The value as plain text: the string itself for a StringTag, otherwise the SNBT text. */
    default String getAsString() { return toString(); }
}
