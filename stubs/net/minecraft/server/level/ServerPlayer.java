// Stand-in for Minecraft.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends LivingEntity {
	private final String name;
	private final Inventory inventory = new Inventory();
	public ServerGamePacketListenerImpl connection;

	public ServerPlayer(ServerLevel level, String name, Vec3 position) {
		super(level, position);
		this.name = name;
	}

	public String getScoreboardName() {
		return name;
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public boolean addItem(ItemStack stack) {
		return inventory.add(stack);
	}

	public ItemStack getMainHandItem() {
		return inventory.getSelected();
	}

	/**
	 * The hand is ignored, unlike Minecraft, which reads the off-hand slot for OFF_HAND.
	 */
	public ItemStack getItemInHand(InteractionHand hand) {
		return getMainHandItem();
	}

	/**
	 * Prints to standard output rather than sending the message to the client.
	 */
	public void sendSystemMessage(Component message) {
		System.out.println("[" + name + "] " + message.getString());
	}
}
