// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	/**
	 * Unlike Bukkit's, this task is not kept for cancel.
	 */
	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return Bukkit.getServer().getScheduler().runTaskLater(plugin, this, delay);
	}

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		task = Bukkit.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
		return task;
	}

	public void cancel() {
		Bukkit.getServer().getScheduler().cancelTask(task.getTaskId());
	}
}
