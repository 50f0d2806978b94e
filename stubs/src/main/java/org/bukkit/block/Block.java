// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	World getWorld();

	Location getLocation();

	Material getType();

	int getTypeId();

	void setType(Material type);
}
