// Stand-in for Minecraft.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player, or the console when player is null. Failures print as successes: chat has no colours. */
public class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerPlayer player;
	final int permissionLevel;

	public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
		this.server = server;
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null) {
			throw new CommandSyntaxException("A player is required to run this command here");
		}
		return player;
	}

	public Component getDisplayName() {
		return Component.literal(player == null ? "Server" : player.getScoreboardName());
	}

	/**
	 * broadcastToAdmins is ignored here, whereas Minecraft also relays such feedback to operators
	 * and the log when it is true.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		sendFailure(message.get());
	}

	public void sendFailure(Component message) {
		if (player == null) {
			System.out.println(message.getString());
		} else {
			player.sendSystemMessage(message);
		}
	}
}
