// Stand-in for Minecraft.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class EnderDragonPhaseManager {
}
