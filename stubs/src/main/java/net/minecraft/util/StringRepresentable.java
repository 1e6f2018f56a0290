// Stand-in for Minecraft 1.20.1 net.minecraft.util.StringRepresentable.
package net.minecraft.util;

import java.util.Locale;

public interface StringRepresentable {
    /** The name used in block state text and saved data; enums default to their lower-case constant name. */
    default String getSerializedName() {
        return (this instanceof Enum<?> e ? e.name() : toString()).toLowerCase(Locale.ROOT);
    }
}
