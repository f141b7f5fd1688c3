// Stand-in for Minecraft.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument {
	public static ArgumentType<String> player() {
		return name -> name;
	}

	public static ArgumentType<String> entity() {
		return player();
	}

	public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getSource().getServer().getPlayerList().getPlayer(context.getArgument(name, String.class), "No player was found");
	}

	/**
	 * Only online players are found, and only by name, whereas Minecraft resolves selectors and
	 * UUIDs to any entity.
	 */
	public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getSource().getServer().getPlayerList().getPlayer(context.getArgument(name, String.class), "No entity was found");
	}
}
