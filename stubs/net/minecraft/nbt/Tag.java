// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.Optional;

public record Tag(Object value) {
	public Optional<String> asString() {
		return value instanceof String string ? Optional.of(string) : Optional.empty();
	}

	/**
	 * This stub prints strings without quotes, but Minecraft prints tags as SNBT and puts quotes
	 * around strings.
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
