// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * Unlike Bukkit's World, which extends PluginMessageRecipient and Metadatable, this stub extends
 * neither, so metadata cannot be set on a world.
 */
public interface World {
	String getName();

	Block getBlockAt(Location location);

	long getTime();

	void setTime(long time);

	Entity spawnEntity(Location location, EntityType type);

	List<Entity> getEntities();

	void playSound(Location location, Sound sound, float volume, float pitch);

	void playEffect(Location location, Effect effect, int data);
}
