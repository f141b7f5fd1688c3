// Stand-in for Minecraft.
package net.minecraft.server.network;

import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	public ServerPlayer player;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
		player.connection = this;
	}

	/**
	 * Only checks the thread, while Minecraft then has the player use the held item.
	 */
	public void handleUseItem(ServerboundUseItemPacket packet) {
		PacketUtils.ensureRunningOnSameThread(packet, this, player.level());
	}

	public void handleClientCommand(ServerboundClientCommandPacket packet) {
		if (packet.getAction() == ServerboundClientCommandPacket.Action.PERFORM_RESPAWN) {
			player.level().getServer().getPlayerList().respawn(player);
		}
	}
}
