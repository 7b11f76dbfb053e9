// Stand-in for Brigadier, not the real library.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();
    private Command<S> command;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        // An unparsed name gives null here; Brigadier throws IllegalArgumentException.
        return clazz.cast(arguments.get(name));
    }

    public void withArgument(String name, Object value) {
        arguments.put(name, value);
    }

    public Command<S> getCommand() {
        return command;
    }

    public void withCommand(Command<S> command) {
        this.command = command;
    }
}
