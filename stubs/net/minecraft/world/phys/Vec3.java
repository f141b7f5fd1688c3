// Stand-in for Minecraft.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
	public double distanceTo(Vec3 other) {
		return Math.hypot(Math.hypot(x - other.x, y - other.y), z - other.z);
	}
}
