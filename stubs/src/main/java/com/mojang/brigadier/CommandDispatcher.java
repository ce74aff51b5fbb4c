// Replacement for brigadier's CommandDispatcher: holds the command tree, parses a command line
// word by word along it and runs the command of the node where the input ends.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Tries the children of each node in turn (literals first, and only those the source may use);
     * when none matches, the first refusal of an argument is thrown, else an unknown-command error.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Text follows an argument without a space");
                }
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException refusal = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                Map<String, Object> parsed = new LinkedHashMap<>(arguments);
                try {
                    if (child.parse(reader, parsed) && (!reader.canRead() || reader.peek() == ' ')) {
                        arguments = parsed;
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    if (refusal == null) refusal = e;
                }
            }
            if (next == null) {
                if (refusal != null) throw refusal;
                throw new CommandSyntaxException("Unknown command or missing argument");
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown command or missing argument");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
