// Stand-in for Brigadier 1.1.8 com.mojang.brigadier.Message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
