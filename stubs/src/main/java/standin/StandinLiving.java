// Stand-in for the Bukkit server's living entities: health 20 of 20, death at 0, killer, potion effects.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandinLiving extends StandinEntity implements LivingEntity {
	private double health = 20;
	private Player killer;
	private final Map<PotionEffectType, PotionEffect> effects = new HashMap<PotionEffectType, PotionEffect>();

	public StandinLiving(StandinWorld world, Location location, EntityType type) {
		super(world, location, type);
	}

	// a player's eye height
	public Location getEyeLocation() {
		// Used for every entity type here; Bukkit gives each type its own eye height.
		return getLocation().add(0, 1.62, 0);
	}

	// an arrow at the eye, flying the way this entity looks
	public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
		StandinArrow arrow = new StandinArrow(world, getEyeLocation(), this);
		arrow.setVelocity(getLocation().getDirection());
		return projectile.cast(arrow);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public void damage(double amount) {
		setHealth(Math.max(0, health - amount));
	}

	public double getHealth() {
		return health;
	}

	/**
	 * No range check here, unlike Bukkit, which throws for health below 0 or above the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
		dead = health <= 0;
	}

	public double getMaxHealth() {
		return 20;
	}

	public static class Monster extends StandinLiving implements org.bukkit.entity.Monster {
		public Monster(StandinWorld world, Location location, EntityType type) {
			super(world, location, type);
		}
	}
}
