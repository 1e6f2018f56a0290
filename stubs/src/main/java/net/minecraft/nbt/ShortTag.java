// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ShortTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short value;

    public ShortTag(short value) { this.value = value; }

    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    @Override
    public byte getId() { return TAG_SHORT; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeShort(value); }

    @Override
    public String toString() { return value + "s"; }
}
