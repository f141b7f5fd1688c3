// Stand-in for Minecraft.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceKey;

public class Enchantments {
	/**
	 * Minecraft's key names the enchantment registry and the minecraft namespace, but this stub
	 * keeps only the bare path.
	 */
	public static final ResourceKey<Enchantment> VANISHING_CURSE = new ResourceKey<>("vanishing_curse");
}
