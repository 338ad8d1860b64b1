// Stand-in for Brigadier's CommandNode: a literal word or typed argument, with requirement, command and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public boolean parse(String token, Map<String, Object> args) throws CommandSyntaxException {
        if (type == null) return token.equals(name);
        args.put(name, type.parse(token));
        return true;
    }

    public boolean isLiteral() { return type == null; }
    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public List<CommandNode<S>> getChildren() { return children; }

    public void addChild(CommandNode<S> child) {
        // A child with the same name and kind replaces the old one here, while Brigadier merges
        // them, keeping the old children and taking the new command.
        children.removeIf(c -> c.name.equals(child.name) && c.isLiteral() == child.isLiteral());
        children.add(child);
    }
}
