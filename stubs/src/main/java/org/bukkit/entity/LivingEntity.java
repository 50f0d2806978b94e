// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity, Damageable {
	Location getEyeLocation();

	<T extends Projectile> T launchProjectile(Class<? extends T> projectile);

	boolean addPotionEffect(PotionEffect effect);

	boolean hasPotionEffect(PotionEffectType type);

	Player getKiller();
}
