// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final List<Entity> entities = new ArrayList<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(server, dimension);
	}

	public List<Entity> getAllEntities() {
		return entities;
	}

	/**
	 * Each call builds a new RegistryAccess, while Minecraft returns the server's shared one.
	 */
	public RegistryAccess registryAccess() {
		return new RegistryAccess();
	}
}
