/* Stand-in for Brigadier's ArgumentBuilder; a built node is the builder itself. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    /** The value this node takes from a word, or null when the word is not for it. */
    protected abstract Object parse(String word) throws CommandSyntaxException;

    protected abstract String name();

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** Runs the words from {@code at} on against this node's children. */
    public int dispatch(String[] words, int at, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (at == words.length) {
            if (command == null) throw unknown(words, at);
            return command.run(new CommandContext<>(source, arguments));
        }
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.requirement.test(source)) continue;
            // A parse that throws ends the whole dispatch here, where Brigadier would catch it and
            // try the sibling nodes. The first child that parses wins, with no backtracking if its
            // subtree then fails.
            Object value = child.parse(words[at]);
            if (value != null) {
                arguments.put(child.name(), value);
                return child.dispatch(words, at + 1, source, arguments);
            }
        }
        throw unknown(words, at + 1);
    }

    private static CommandSyntaxException unknown(String[] words, int upTo) {
        return new CommandSyntaxException("Unknown or incomplete command, see below for error\n"
                + String.join(" ", Arrays.copyOf(words, Math.min(upTo, words.length))) + "<--[HERE]");
    }
}
