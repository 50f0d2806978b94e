// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return Bukkit.getServer().getScheduler().runTaskLater(plugin, this, delay);
	}
}
