// Stand-in for Brigadier: CommandDispatcher, only what WelroLio calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // This returns the node stored in the tree, which is the existing merged node when the
        // name repeats. Brigadier returns the freshly built node.
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public RootCommandNode<S> getRoot() { return root; }

    /** Walks the tree word by word (single-space separated) and runs the last matched node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip(); // the separating space; matches always stop at a space or the end
            }
            CommandNode<S> next = match(node, reader, arguments);
            if (next == null) {
                throw fail(node == root ? "Unknown command" : "Incorrect argument for command");
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw fail(node == root ? "Unknown command" : "Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> match(CommandNode<S> node, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String remaining = reader.getRemaining();
        int space = remaining.indexOf(' ');
        String word = space < 0 ? remaining : remaining.substring(0, space);
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().equals(word)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        CommandSyntaxException error = null;
        // The first argument child that parses up to a space wins, and deeper branches are not
        // tried. Brigadier parses every candidate and keeps the best.
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    Object value = argument.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(child.getName(), value);
                        return child;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
                reader.setCursor(start);
            }
        }
        if (error != null) {
            throw error;
        }
        return null;
    }

    private static CommandSyntaxException fail(String message) {
        return new CommandSyntaxException(() -> message);
    }
}
