// Stand-in for Brigadier's StringReader: a cursor over command input with number and word readers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public int readInt() throws CommandSyntaxException {
        return readNumber(Integer::parseInt, "integer");
    }

    public float readFloat() throws CommandSyntaxException {
        return readNumber(Float::parseFloat, "float");
    }

    /** Reads letters, digits and _ - . + up to the first other character. */
    public String readUnquotedString() {
        return readWhile("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-.+");
    }

    /** Reads digits, dots and minus signs as a number, failing with "Expected <kind>" or "Invalid <kind> 'text'". */
    private <N> N readNumber(Function<String, N> parser, String kind) throws CommandSyntaxException {
        int start = cursor;
        String number = readWhile("0123456789.-");
        String problem = "Expected " + kind;
        if (!number.isEmpty()) {
            try {
                return parser.apply(number);
            } catch (NumberFormatException e) {
                cursor = start;
                problem = "Invalid " + kind + " '" + number + "'";
            }
        }
        throw new SimpleCommandExceptionType(new LiteralMessage(problem)).createWithContext(this);
    }

    private String readWhile(String allowed) {
        int start = cursor;
        while (canRead() && allowed.indexOf(peek()) >= 0) {
            skip();
        }
        return string.substring(start, cursor);
    }
}
