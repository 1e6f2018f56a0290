// Stand-in for Minecraft 1.20.1 net.minecraft.client.KeyboardHandler: keeps the clipboard in memory.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    public String m_90876_() { return clipboard; }

    public void m_90911_(String text) { clipboard = text == null ? "" : text; }
}
