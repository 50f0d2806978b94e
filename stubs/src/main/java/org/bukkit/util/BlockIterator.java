// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

// the blocks a ray passes through, the one holding its start first, up to maxDistance blocks along it
public class BlockIterator implements Iterator<Block> {
	private final Iterator<Block> blocks;

	public BlockIterator(World world, Vector start, Vector direction, double yOffset, int maxDistance) {
		double[] from = { start.getX(), start.getY() + yOffset, start.getZ() };
		double[] dir = { direction.getX(), direction.getY(), direction.getZ() };
		double length = Math.sqrt(dir[0] * dir[0] + dir[1] * dir[1] + dir[2] * dir[2]);
		int[] at = new int[3];
		double[] next = new double[3];
		double[] across = new double[3];
		for (int i = 0; i < 3; i++) {
			at[i] = (int) Math.floor(from[i]);
			double d = dir[i] / length;
			across[i] = Math.abs(1 / d);
			next[i] = d == 0 ? Double.POSITIVE_INFINITY : (d > 0 ? at[i] + 1 - from[i] : from[i] - at[i]) / Math.abs(d);
		}
		List<Block> list = new ArrayList<Block>();
		list.add(world.getBlockAt(new Location(world, at[0], at[1], at[2])));
		while (true) {
			int i = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			// Here a maxDistance of 0 yields only the start block, whereas Bukkit reads 0 as no
			// limit.
			if (next[i] > maxDistance) {break;}
			at[i] += dir[i] > 0 ? 1 : -1;
			next[i] += across[i];
			list.add(world.getBlockAt(new Location(world, at[0], at[1], at[2])));
		}
		blocks = list.iterator();
	}

	public boolean hasNext() {
		return blocks.hasNext();
	}

	public Block next() {
		return blocks.next();
	}
}
