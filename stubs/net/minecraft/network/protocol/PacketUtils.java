// Stand-in for Minecraft.
package net.minecraft.network.protocol;

public class PacketUtils {
	/**
	 * Does nothing, whereas Minecraft reschedules the packet onto the server thread.
	 */
	public static void ensureRunningOnSameThread(Object packet, Object listener, Object level) {
	}
}
