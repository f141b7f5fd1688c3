// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Mob extends LivingEntity {
	/**
	 * The type is ignored here.
	 */
	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(level, new Vec3(0, 64, 0));
	}
}
