// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's event, no duration and not cancellable.
 */
public class EntityCombustByEntityEvent extends Event {
	private final Entity combuster;
	private final Entity entity;

	public EntityCombustByEntityEvent(Entity combuster, Entity combustee) {
		this.combuster = combuster;
		this.entity = combustee;
	}

	public Entity getCombuster() {
		return combuster;
	}

	public Entity getEntity() {
		return entity;
	}
}
