// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit;

import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock() {
		return world.getBlockAt(this);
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

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	// the unit vector that yaw and pitch look along: yaw 0 faces +z, pitch -90 straight up
	public Vector getDirection() {
		double xz = Math.cos(Math.toRadians(pitch));
		return new Vector(-xz * Math.sin(Math.toRadians(yaw)), -Math.sin(Math.toRadians(pitch)),
				xz * Math.cos(Math.toRadians(yaw)));
	}

	public Location setDirection(Vector vector) {
		double xz = Math.sqrt(vector.getX() * vector.getX() + vector.getZ() * vector.getZ());
		pitch = (float) Math.toDegrees(Math.atan2(-vector.getY(), xz));
		yaw = (float) Math.toDegrees(Math.atan2(-vector.getX(), vector.getZ()));
		return this;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	/**
	 * Worlds are ignored here, so locations in different worlds or with no world still give a
	 * distance, unlike Bukkit, which throws IllegalArgumentException for those.
	 */
	public double distance(Location o) {
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	private List<Object> key() {
		return Arrays.asList(world, x, y, z, yaw, pitch);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Location && key().equals(((Location) o).key());
	}

	@Override
	public int hashCode() {
		return key().hashCode();
	}
}
