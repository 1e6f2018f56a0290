// Stand-in for Brigadier 1.1.8 com.mojang.brigadier.exceptions.CommandExceptionType.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
