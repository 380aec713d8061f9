// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input against it and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the whole input first, then runs the command; anything the command throws propagates unchanged. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(root, new StringReader(input), source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Matches the input below the node (literal children first, then arguments) and returns the
     * command of the first complete match, adding its argument values; else throws the furthest error.
     */
    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                throw UNKNOWN_COMMAND.createWithContext(reader);
            }
            return node.getCommand();
        }
        if (node != root) {
            // A child's word always ends at a space here, which separates it from the next word.
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException best = null;
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode != literals || !child.canUse(source)) {
                    continue;
                }
                Map<String, Object> childArguments = new HashMap<>(arguments);
                try {
                    if (child.parse(reader, childArguments)) {
                        Command<S> command = parse(child, reader, source, childArguments);
                        arguments.putAll(childArguments);
                        return command;
                    }
                } catch (CommandSyntaxException e) {
                    if (best == null || e.getCursor() > best.getCursor()) {
                        best = e;
                    }
                }
                reader.setCursor(start);
            }
        }
        if (best != null) {
            throw best;
        }
        throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
    }
}
