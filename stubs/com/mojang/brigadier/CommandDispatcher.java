// Stand-in for Brigadier: the command tree, walked word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public void register(LiteralArgumentBuilder<S> command) {
		roots.add(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		List<ArgumentBuilder<S, ?>> children = roots;
		ArgumentBuilder<S, ?> node = null;
		for (String word : input.split(" ")) {
			node = null;
			// Children are tried in registration order, unlike Brigadier, which prefers a matching
			// literal child over argument children.
			for (ArgumentBuilder<S, ?> child : children) {
				if (child.getRequirement().test(source) && child.parse(word, context)) {
					node = child;
					break;
				}
			}
			if (node == null) {
				break;
			}
			children = node.getArguments();
		}
		if (node == null || node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command");
		}
		return node.getCommand().run(context);
	}
}
