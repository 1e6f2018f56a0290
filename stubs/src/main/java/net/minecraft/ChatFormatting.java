// Stand-in for Minecraft 1.20.1 net.minecraft.ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Holds only five colour formats.
     */
    GRAY(0xAAAAAA), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    // RGB colour.
    public Integer getColor() { return color; }
}
