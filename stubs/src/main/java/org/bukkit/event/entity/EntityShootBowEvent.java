// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, it carries no bow item and no draw force.
 */
public class EntityShootBowEvent extends Event implements Cancellable {
	private final LivingEntity shooter;
	private final Entity projectile;
	private boolean cancelled;

	public EntityShootBowEvent(LivingEntity shooter, Entity projectile) {
		this.shooter = shooter;
		this.projectile = projectile;
	}

	public LivingEntity getEntity() {
		return shooter;
	}

	public Entity getProjectile() {
		return projectile;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
