// Stand-in for Minecraft.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;

public class EnderDragon extends Mob {
	public int dragonDeathTime;
	private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager();

	public EnderDragon(ServerLevel level) {
		super(EntityType.ENDER_DRAGON, level);
	}

	/**
	 * Only removes the dragon at 200, with no experience drop or exit portal as in Minecraft.
	 */
	public void tickDeath() {
		if (++dragonDeathTime == 200) {
			((ServerLevel) level()).getAllEntities().remove(this);
		}
	}
}
