// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.FloatTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float value;

    public FloatTag(float value) { this.value = value; }

    /**
     * Always allocates, where the game returns a shared instance for zero.
     */
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override
    public byte getId() { return TAG_FLOAT; }

    @Override
    public Number getAsNumber() { return value; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeFloat(value); }

    @Override
    public String toString() { return value + "f"; }
}
