// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType WATER_BREATHING = new PotionEffectType();
	public static final PotionEffectType NIGHT_VISION = new PotionEffectType();
	public static final PotionEffectType BLINDNESS = new PotionEffectType();

	private PotionEffectType() {
	}
}
