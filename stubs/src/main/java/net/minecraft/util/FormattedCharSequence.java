// Stand-in for Minecraft 1.20.1 net.minecraft.util.FormattedCharSequence.
package net.minecraft.util;

public interface FormattedCharSequence {
    // The plain characters of this (already laid out) line.
    String text();

    static FormattedCharSequence of(String text) { return () -> text; }
}
