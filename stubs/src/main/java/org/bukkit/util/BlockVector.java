// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.util;

public class BlockVector extends Vector {
	public BlockVector(double x, double y, double z) {
		super(x, y, z);
	}
}
