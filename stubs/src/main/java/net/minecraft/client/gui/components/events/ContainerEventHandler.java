// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.events.ContainerEventHandler.
package net.minecraft.client.gui.components.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Routes input to its children: clicks, scrolls and releases to the child under the mouse, keys to the focused one. */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    boolean isDragging();

    void setDragging(boolean dragging);

    GuiEventListener m_7222_();

    void m_7522_(GuiEventListener focused);

    default Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
        for (GuiEventListener child : children()) {
            if (child.isMouseOver(mouseX, mouseY)) return Optional.of(child);
        }
        return Optional.empty();
    }

    @Override
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        // A copy: a child's action may rebuild the list.
        for (GuiEventListener child : new ArrayList<>(children())) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                // A child removed by its own action (screen rebuilt or changed) does not keep the focus.
                if (children().contains(child)) m_7522_(child);
                if (button == 0) setDragging(true);
                return true;
            }
        }
        m_7522_(null);
        return false;
    }

    @Override
    default boolean m_6348_(double mouseX, double mouseY, int button) {
        setDragging(false);
        return getChildAt(mouseX, mouseY).filter(child -> child.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    @Override
    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        GuiEventListener focused = m_7222_();
        return focused != null && isDragging() && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return getChildAt(mouseX, mouseY).filter(child -> child.m_6050_(mouseX, mouseY, delta)).isPresent();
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
