// Stand-in for Minecraft.
package net.minecraft.network.protocol.game;

public class ServerboundClientCommandPacket {
	private final Action action;

	public ServerboundClientCommandPacket(Action action) {
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	public enum Action {
		/**
		 * Minecraft also has REQUEST_STATS.
		 */
		PERFORM_RESPAWN
	}
}
