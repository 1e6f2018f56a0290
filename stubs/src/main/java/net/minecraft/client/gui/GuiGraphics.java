// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics: records the text drawn (nothing is painted).
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** One drawn text; widget is the widget that drew it, or null for the screen's own text. */
    public record Text(String text, int x, int y, int color, AbstractWidget widget) {}

    /** One drawn image. */
    public record Blit(ResourceLocation texture, int x, int y, int width, int height, AbstractWidget widget) {}

    private final List<Text> texts = new ArrayList<>();
    private final List<Blit> blits = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private AbstractWidget widget;

    public List<Text> texts() { return texts; }

    public List<Blit> blits() { return blits; }

    /** Set by AbstractWidget.render around its own drawing. */
    public void setWidget(AbstractWidget widget) { this.widget = widget; }

    private int text(Font font, String s, int x, int y, int color) {
        if (s == null) return 0;
        int w = font.m_92895_(s);
        int[] clip = scissors.peek();
        boolean hidden = clip != null && (x + w <= clip[0] || x >= clip[2] || y + font.f_92710_ <= clip[1] || y >= clip[3]);
        // Like the game, a colour without alpha bits is drawn opaque.
        if (!s.isBlank() && !hidden) texts.add(new Text(s, x, y, (color & 0xFC000000) == 0 ? color | 0xFF000000 : color, widget));
        return x + w;
    }

    private static int color(Component c, int color) {
        if (c instanceof MutableComponent m) {
            ChatFormatting f = m.getColor();
            if (f != null && f.getColor() != null) return (color & 0xFF000000) | f.getColor();
        }
        return color;
    }

    /**
     * The shadow flag is ignored here; the game also draws a darker copy offset by one pixel.
     */
    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) { return text(font, s, x, y, color); }

    public int m_280488_(Font font, String s, int x, int y, int color) { return text(font, s, x, y, color); }

    public int m_280430_(Font font, Component c, int x, int y, int color) { return text(font, c.getString(), x, y, color(c, color)); }

    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) { return text(font, c.getString(), x, y, color(c, color)); }

    public int m_280648_(Font font, FormattedCharSequence s, int x, int y, int color) { return text(font, s.text(), x, y, color); }

    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) { return text(font, s.text(), x, y, color); }

    public void m_280137_(Font font, String s, int centerX, int y, int color) { text(font, s, centerX - font.m_92895_(s) / 2, y, color); }

    public void m_280653_(Font font, Component c, int centerX, int y, int color) {
        text(font, c.getString(), centerX - font.m_92852_(c) / 2, y, color(c, color));
    }

    /**
     * Draws and records nothing here, unlike the game, which fills the rectangle with the colour.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] outer = scissors.peek();
        int[] rect = outer == null ? new int[]{x1, y1, x2, y2}
                : new int[]{Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        scissors.push(rect);
    }

    public void m_280618_() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        RenderSystem.checkTexture(texture);
        blits.add(new Blit(texture, x, y, w, h, widget));
    }

    /** Draws tooltip lines next to the mouse. */
    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        // Places the lines at a fixed offset with no background; the game draws a tooltip box and
        // moves it to stay on screen.
        int y = mouseY - 12;
        for (FormattedCharSequence line : lines) {
            text(font, line.text(), mouseX + 12, y, 0xFFFFFFFF);
            y += 10;
        }
    }
}
