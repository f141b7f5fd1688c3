// Stand-in for Minecraft.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
	public <T> Holder<T> getOrThrow(ResourceKey<T> key) {
		// Never throws; any key gives a holder.
		return new Holder<>(key);
	}
}
