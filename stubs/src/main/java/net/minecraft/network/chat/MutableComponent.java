// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import standin.Lang;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);
    private ChatFormatting color;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    // withStyle: a colour replaces the colour, a format is added, RESET clears both.
    public MutableComponent m_130940_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            color = null;
            formats.clear();
        } else if (format.isColor()) {
            color = format;
        } else {
            formats.add(format);
        }
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) { return append(literal(literal)); }

    @Override public ChatFormatting getColor() { return color; }

    public boolean hasFormat(ChatFormatting format) { return formats.contains(format); }

    @Override public List<Component> getSiblings() { return siblings; }

    // The translation key, or null for literal text.
    public String getKey() { return key; }

    public Object[] getArgs() { return args.clone(); }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : Lang.format(key, args));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override public String toString() { return getString(); }
}
