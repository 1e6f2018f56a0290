// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.events.ContainerEventHandler.
package net.minecraft.client.gui.components.events;

import java.util.ArrayList;
import java.util.List;

/** Routes input to its children: clicks to the child under the mouse, keys to the focused one. */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    GuiEventListener m_7222_();

    void m_7522_(GuiEventListener focused);

    @Override
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        // A copy: a child's action may rebuild the list.
        for (GuiEventListener child : new ArrayList<>(children())) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                // A child removed by its own action (screen rebuilt or changed) does not keep the focus.
                if (children().contains(child)) m_7522_(child);
                return true;
            }
        }
        m_7522_(null);
        return false;
    }

    @Override
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean m_5534_(char codePoint, int modifiers) {
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }
}
