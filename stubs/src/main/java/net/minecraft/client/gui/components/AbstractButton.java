// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.AbstractButton.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void m_5691_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!isActive()) return false;
        if (keyCode != GLFW.GLFW_KEY_ENTER && keyCode != GLFW.GLFW_KEY_SPACE && keyCode != GLFW.GLFW_KEY_KP_ENTER) return false;
        // No click sound is played here, unlike the game.
        m_5691_();
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Fills a plain rectangle where the game draws the button texture.
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + width, m_252907_() + height, isHovered ? 0xFF505050 : 0xFF303030);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, getMessage(), m_252754_() + width / 2, m_252907_() + (height - 8) / 2,
                f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
