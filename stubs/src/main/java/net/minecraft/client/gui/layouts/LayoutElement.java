// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.layouts.LayoutElement.
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
    int m_252754_();

    int m_252907_();

    int m_5711_();

    int m_93694_();

    void setX(int x);

    void setY(int y);
}
