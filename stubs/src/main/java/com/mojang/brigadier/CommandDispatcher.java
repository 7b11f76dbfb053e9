// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // Appends the builder as a new root; match takes the first fitting one in order, whereas
        // Brigadier merges same-named roots and tries every child.
        roots.add(command);
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> node = null;
        do {
            if (node != null) reader.skip();
            node = match(nodes, reader, context);
            if (node == null) return new ParseResults<>(reader, context);
            nodes = node.getArguments();
        } while (reader.canRead());
        context.withCommand(node.getCommand());
        return new ParseResults<>(reader, context);
    }

    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, CommandContext<S> context) {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node.getRequirement().test(context.getSource()) && node.parse(reader, context)
                    && (!reader.canRead() || reader.peek() == ' ')) {
                return node;
            }
            reader.setCursor(start);
        }
        return null;
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        Command<S> command = parse.getContext().getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + parse.getReader().getString());
        }
        return command.run(parse.getContext());
    }
}
