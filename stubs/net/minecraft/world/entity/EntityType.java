// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EntityType<T extends Entity> {
	public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>();
}
