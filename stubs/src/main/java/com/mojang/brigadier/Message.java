// Stand-in for Brigadier: Message, only what WelroLio calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
