// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.GameRenderer (only its shader getters).
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance();

    public static ShaderInstance m_172817_() { return POSITION_TEX; }
}
