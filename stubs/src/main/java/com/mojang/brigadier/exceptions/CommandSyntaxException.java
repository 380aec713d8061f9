// Stand-in for Brigadier's CommandSyntaxException: a command error with its message and input position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message text, followed by up to ten characters of input before the error position. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return message.getString();
        }
        int at = Math.min(cursor, input.length());
        return message.getString() + " at position " + cursor + ": " + (at > 10 ? "..." : "")
                + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }

    public int getCursor() {
        return cursor;
    }
}
