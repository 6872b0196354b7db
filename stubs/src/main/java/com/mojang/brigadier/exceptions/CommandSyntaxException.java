// Stand-in for Brigadier: CommandSyntaxException, only what WelroLio calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(message.getString());
        this.message = message;
    }

    public Message getRawMessage() { return message; }

    /**
     * Unlike Brigadier, no input or cursor context is appended.
     */
    @Override
    public String getMessage() { return message.getString(); }
}
