// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), WOOD(5), BEDROCK(7), WATER(8), STATIONARY_WATER(9), WOOL(35), FENCE(85), BOW(261), ARROW(262),
	LEATHER(334), BLAZE_POWDER(377);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
