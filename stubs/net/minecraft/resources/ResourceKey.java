// Stand-in for Minecraft.
package net.minecraft.resources;

public record ResourceKey<T>(String location) {
	/**
	 * Minecraft prints ResourceKey[registry / location], but this stub prints only the location.
	 */
	@Override
	public String toString() {
		return location;
	}
}
