// Stand-in for Minecraft.
package net.minecraft.network.protocol.game;

import net.minecraft.world.InteractionHand;

public class ServerboundUseItemPacket {
	private final InteractionHand hand;

	/**
	 * Minecraft's constructor also takes a sequence number and the player's rotation.
	 */
	public ServerboundUseItemPacket(InteractionHand hand) {
		this.hand = hand;
	}

	public InteractionHand getHand() {
		return hand;
	}
}
