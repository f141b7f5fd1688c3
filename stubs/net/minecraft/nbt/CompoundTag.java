// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public void putString(String key, String value) {
		tags.put(key, new Tag(value));
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public String getStringOr(String key, String fallback) {
		Tag tag = tags.get(key);
		return tag == null ? fallback : tag.asString().orElse(fallback);
	}

	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		copy.tags.putAll(tags);
		return copy;
	}

	@Override
	public String toString() {
		// Prints Java map form, not quoted SNBT.
		return tags.toString();
	}
}
