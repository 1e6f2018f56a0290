// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message, FormattedText {
    // The resolved text: translations filled in, then the siblings' texts appended.
    @Override
    String getString();

    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }

    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key); }

    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); }

    static MutableComponent m_237119_() { return MutableComponent.literal(""); }
}
