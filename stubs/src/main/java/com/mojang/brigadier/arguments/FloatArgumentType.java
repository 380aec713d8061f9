// Stand-in for Brigadier's FloatArgumentType: a float argument limited to a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        return inRange(reader, start, "Float", reader.readFloat(), minimum, maximum);
    }

    /** Returns the value read from start, or fails there when it lies outside [minimum, maximum]. */
    static <T extends Comparable<T>> T inRange(StringReader reader, int start, String kind, T value, T minimum,
            T maximum) throws CommandSyntaxException {
        // Float.compareTo ranks -0.0 below 0.0, so with a minimum of 0 this stub rejects the input
        // "-0", which Brigadier accepts because it compares with <.
        String problem = value.compareTo(minimum) < 0 ? "less than " + minimum
                : value.compareTo(maximum) > 0 ? "more than " + maximum : null;
        if (problem != null) {
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(new LiteralMessage(
                    kind + " must not be " + problem + ", found " + value)).createWithContext(reader);
        }
        return value;
    }
}
