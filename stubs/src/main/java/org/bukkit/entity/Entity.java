// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

/**
 * Declares only part of Bukkit's Entity; calls the real interface has, such as getNearbyEntities
 * or getPassenger, are not available against this stub.
 */
public interface Entity extends Metadatable {
	EntityType getType();

	Location getLocation();

	World getWorld();

	Server getServer();

	Vector getVelocity();

	void setVelocity(Vector velocity);

	boolean teleport(Location location);

	void remove();

	boolean isDead();

	int getTicksLived();

	EntityDamageEvent getLastDamageCause();

	void setLastDamageCause(EntityDamageEvent event);
}
