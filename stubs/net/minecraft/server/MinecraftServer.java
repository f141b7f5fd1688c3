// Stand-in for Minecraft's dedicated server: the console lines of the README.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
	private final Map<String, ServerLevel> levels = new HashMap<>();
	private final PlayerList playerList = new PlayerList();
	private final Set<String> ops = new HashSet<>();
	private final Commands commands;

	private MinecraftServer() {
		commands = new Commands(Commands.CommandSelection.DEDICATED);
		// Only the overworld and the end exist here; Minecraft also has the nether.
		for (String dimension : new String[] {"overworld", "the_end"}) {
			levels.put(dimension, new ServerLevel(this, new ResourceKey<>(dimension)));
		}
	}

	public static void main(String[] entrypoints) throws Exception {
		for (String entrypoint : entrypoints) {
			((ModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitialize();
		}
		MinecraftServer server = new MinecraftServer();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null; ) {
			server.handleConsoleInput(line);
		}
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	private void handleConsoleInput(String line) {
		String[] words = line.split(" ");
		int chat = line.indexOf(": /");
		CommandSourceStack source = new CommandSourceStack(this, null, 4);
		try {
			// A line with ": /" after a player's name runs as that player's chat command, at
			// permission 4 if opped and 0 otherwise. Unknown verbs run as console commands,
			// whereas Minecraft treats every line as a console command.
			if (chat > 0) {
				ServerPlayer player = player(line.substring(0, chat));
				source = new CommandSourceStack(this, player, ops.contains(player.getScoreboardName()) ? 4 : 0);
				commands.getDispatcher().execute(line.substring(chat + 3), source);
				return;
			}
			switch (words[0]) {
				case "join" -> {
					ServerLevel level = levels.get(words.length > 5 ? words[5] : "overworld");
					Vec3 position = words.length > 4 ? new Vec3(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])) : new Vec3(0, 64, 0);
					playerList.add(new ServerPlayer(level, words[1], position));
				}
				case "op" -> ops.add(words[1]);
				case "use" -> player(words[1]).connection.handleUseItem(new ServerboundUseItemPacket(InteractionHand.MAIN_HAND));
				case "respawn" -> player(words[1]).connection.handleClientCommand(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.PERFORM_RESPAWN));
				case "dragon" -> {
					ServerLevel end = levels.get("the_end");
					EnderDragon dragon = new EnderDragon(end);
					end.getAllEntities().add(dragon);
					while (end.getAllEntities().contains(dragon)) {
						dragon.tickDeath();
					}
				}
				case "inv" -> player(words[1]).getInventory().forEach(stack -> System.out.print(stack.isEmpty() ? "" : stack + "\n"));
				default -> commands.getDispatcher().execute(line, source);
			}
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getMessage()));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private ServerPlayer player(String name) throws CommandSyntaxException {
		return playerList.getPlayer(name, "No player was found");
	}

	public class PlayerList {
		private final List<ServerPlayer> players = new ArrayList<>();

		public List<ServerPlayer> getPlayers() {
			return players;
		}

		public ServerPlayer getPlayer(String name, String error) throws CommandSyntaxException {
			for (ServerPlayer player : players) {
				if (player.getScoreboardName().equals(name)) {
					return player;
				}
			}
			throw new CommandSyntaxException(error);
		}

		private void add(ServerPlayer player) {
			new ServerGamePacketListenerImpl(player);
			players.add(player);
			player.level().getAllEntities().add(player);
		}

		/**
		 * Only entity tags carry over, the new player always appears at 0 64 0 in the overworld,
		 * and alive is always false. Minecraft restores more state and uses the respawn point.
		 */
		public void respawn(ServerPlayer oldPlayer) {
			ServerPlayer player = new ServerPlayer(levels.get("overworld"), oldPlayer.getScoreboardName(), new Vec3(0, 64, 0));
			oldPlayer.entityTags().forEach(player::addTag);
			player.connection = oldPlayer.connection;
			player.connection.player = player;
			players.set(players.indexOf(oldPlayer), player);
			oldPlayer.level().getAllEntities().remove(oldPlayer);
			player.level().getAllEntities().add(player);
			ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, player, false);
		}
	}
}
