// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.EditBox: a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget implements Renderable {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    public void m_257771_(Component hint) { this.hint = hint; }

    public Component getHint() { return hint; }

    /**
     * No filter predicate is checked here or in insertText. Minecraft's EditBox leaves the value
     * unchanged when its filter rejects the text.
     */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorTo(value.length(), false);
        changed();
    }

    public String m_94155_() { return value; }

    public String getHighlighted() {
        return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursorPos = clamp(cursorPos);
            highlightPos = clamp(highlightPos);
            changed();
        }
    }

    public int m_94207_() { return cursorPos; }

    public void m_94196_(int pos) { cursorPos = clamp(pos); }

    public void m_94208_(int pos) { highlightPos = clamp(pos); }

    /**
     * Only visibility and focus are checked here. Minecraft's field must also be editable, a flag
     * this stub lacks.
     */
    public boolean m_94204_() { return visible && m_93696_(); }

    private int clamp(int pos) { return Math.max(0, Math.min(value.length(), pos)); }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    private void moveCursorTo(int pos, boolean extendSelection) {
        m_94196_(pos);
        if (!extendSelection) highlightPos = cursorPos;
    }

    static boolean isAllowedChar(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    /** Replaces the selection with the text (disallowed characters dropped), within the maximum length. */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowedChar(c)) allowed.append(c);
        int room = Math.max(0, maxLength - value.length() + (end - start));
        String insert = allowed.length() > room ? allowed.substring(0, room) : allowed.toString();
        String next = value.substring(0, start) + insert + value.substring(end);
        value = next;
        moveCursorTo(start + insert.length(), false);
        changed();
    }

    /** Deletes the selection, or count characters from the cursor (negative: before it). */
    public void deleteChars(int count) {
        if (cursorPos != highlightPos) {
            insertText("");
            return;
        }
        int from = clamp(Math.min(cursorPos, cursorPos + count));
        int to = clamp(Math.max(cursorPos, cursorPos + count));
        if (from == to) return;
        String next = value.substring(0, from) + value.substring(to);
        value = next;
        moveCursorTo(from, false);
        changed();
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!m_94204_() || !isAllowedChar(c)) return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!m_94204_()) return false;
        boolean ctrl = (modifiers & (GLFW.GLFW_MOD_CONTROL | GLFW.GLFW_MOD_SUPER)) != 0;
        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        if (ctrl && !shift) {
            switch (key) {
                case GLFW.GLFW_KEY_A -> { moveCursorTo(value.length(), false); highlightPos = 0; return true; }
                case GLFW.GLFW_KEY_C -> { Minecraft.m_91087_().f_91068_.m_90911_(getHighlighted()); return true; }
                case GLFW.GLFW_KEY_V -> { insertText(Minecraft.m_91087_().f_91068_.m_90876_()); return true; }
                case GLFW.GLFW_KEY_X -> { Minecraft.m_91087_().f_91068_.m_90911_(getHighlighted()); insertText(""); return true; }
                default -> { }
            }
        }
        // With Ctrl held, Backspace, Delete, Left and Right still act on one character here, while
        // Minecraft's field deletes or jumps a whole word.
        switch (key) {
            case GLFW.GLFW_KEY_BACKSPACE -> deleteChars(-1);
            case GLFW.GLFW_KEY_DELETE -> deleteChars(1);
            case GLFW.GLFW_KEY_LEFT -> moveCursorTo(cursorPos - 1, shift);
            case GLFW.GLFW_KEY_RIGHT -> moveCursorTo(cursorPos + 1, shift);
            case GLFW.GLFW_KEY_HOME -> moveCursorTo(0, shift);
            case GLFW.GLFW_KEY_END -> moveCursorTo(value.length(), shift);
            default -> { return false; }
        }
        return true;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Takes every character as Font.CHAR_WIDTH wide, while Minecraft measures the shown text
        // with the font to find the clicked position.
        int column = (int) (mouseX - m_252754_() - 4) / Font.CHAR_WIDTH;
        moveCursorTo(displayPos + Math.max(0, column), false);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        int inner = width - 8;
        if (displayPos > cursorPos) displayPos = cursorPos;
        while (font.m_92895_(value.substring(displayPos, cursorPos)) > inner) displayPos++;
        String shown = value.substring(displayPos);
        while (font.m_92895_(shown) > inner) shown = shown.substring(0, shown.length() - 1);
        int textY = y + (height - 8) / 2;
        if (value.isEmpty() && hint != null && !m_93696_()) {
            graphics.m_280614_(font, hint, x + 4, textY, 0xFF707070, false);
        } else {
            graphics.m_280056_(font, shown, x + 4, textY, 0xFFE0E0E0, true);
        }
        // The caret shows on every frame while focused, and the selection is never shaded.
        // Minecraft's field blinks the caret and highlights the selected text.
        if (m_93696_()) {
            int caret = x + 4 + font.m_92895_(value.substring(displayPos, cursorPos));
            graphics.m_280509_(caret, textY - 1, caret + 1, textY + 10, 0xFFD0D0D0);
        }
    }
}
