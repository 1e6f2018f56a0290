// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.IntTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    public IntTag(int value) { this.value = value; }

    /**
     * Always allocates, where the game caches small values.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override
    public byte getId() { return TAG_INT; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeInt(value); }

    @Override
    public String toString() { return value + ""; }
}
