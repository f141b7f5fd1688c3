// Stand-in for Minecraft.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
	private String text;

	private Component(String text) {
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public Component copy() {
		return new Component(text);
	}

	public Component append(String text) {
		this.text += text;
		return this;
	}

	public Component append(Component component) {
		return append(component.getString());
	}

	/**
	 * Styles and colours are dropped, unlike Minecraft.
	 */
	public Component withStyle(ChatFormatting format) {
		return this;
	}

	public Component withColor(int color) {
		return this;
	}

	public String getString() {
		return text;
	}
}
