// Stand-in for Brigadier 1.1.8 com.mojang.brigadier.ImmutableStringReader.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    default int getTotalLength() { return getString().length(); }

    default String getRemaining() { return getString().substring(getCursor()); }

    default boolean canRead(int length) { return getCursor() + length <= getTotalLength(); }

    default boolean canRead() { return canRead(1); }

    default char peek() { return getString().charAt(getCursor()); }
}
