// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.util;

public class Vector implements Cloneable {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector multiply(int m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public Vector normalize() {
		double length = Math.sqrt(x * x + y * y + z * z);
		x /= length;
		y /= length;
		z /= length;
		return this;
	}

	public BlockVector toBlockVector() {
		return new BlockVector(x, y, z);
	}

	@Override
	public Vector clone() {
		// Unlike Bukkit's, a BlockVector clones into a plain Vector here.
		return new Vector(x, y, z);
	}
}
