// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import standin.Lang;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    // withStyle: the colour replaces the colour.
    public MutableComponent m_130940_(ChatFormatting format) {
        // Bold, reset and other non-colour formats are stored as the colour too, while the game
        // sets style flags or clears the style.
        color = format;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    // The colour set with withStyle, or null.
    public ChatFormatting getColor() { return color; }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : Lang.format(key, args));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override public String toString() { return getString(); }
}
