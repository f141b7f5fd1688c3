// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public class Inventory implements Iterable<ItemStack> {
	private final ItemStack[] items = new ItemStack[41];

	public Inventory() {
		Arrays.fill(items, ItemStack.EMPTY);
	}

	/**
	 * Fixed to slot 0, not the selected hotbar slot.
	 */
	public ItemStack getSelected() {
		return items[0];
	}

	/**
	 * Does not merge into like stacks, unlike Minecraft.
	 */
	public boolean add(ItemStack stack) {
		for (int slot = 0; slot < 36; slot++) {
			if (items[slot].isEmpty()) {
				items[slot] = stack;
				return true;
			}
		}
		return false;
	}

	public boolean hasAnyMatching(Predicate<ItemStack> predicate) {
		return Arrays.stream(items).anyMatch(stack -> !stack.isEmpty() && predicate.test(stack));
	}

	public void removeItem(ItemStack stack) {
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] == stack) {
				items[slot] = ItemStack.EMPTY;
			}
		}
	}

	@Override
	public Iterator<ItemStack> iterator() {
		return Arrays.asList(items).iterator();
	}
}
