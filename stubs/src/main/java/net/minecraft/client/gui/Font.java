// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font: a fixed-width font (6 px per character, 9 px lines).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    /** Wraps on spaces (and breaks at newlines); a word longer than the width is cut by characters. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > maxChars) {
                int cut = rest.lastIndexOf(' ', maxChars);
                if (cut <= 0) {
                    out.add(FormattedCharSequence.of(rest.substring(0, maxChars)));
                    rest = rest.substring(maxChars);
                } else {
                    out.add(FormattedCharSequence.of(rest.substring(0, cut)));
                    rest = rest.substring(cut + 1);
                }
            }
            out.add(FormattedCharSequence.of(rest));
        }
        return out;
    }

    /** Queues a world label: a BufferSource keeps its text and colour until its batch ends. */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        String s = text.getString();
        if (buffers instanceof MultiBufferSource.BufferSource source) source.addLabel(s, color);
        return (int) x + m_92852_(text) + (shadow ? 1 : 0);
    }
}
