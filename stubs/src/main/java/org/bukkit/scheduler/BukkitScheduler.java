// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

// delays and periods count server ticks
public interface BukkitScheduler {
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

	void cancelTask(int taskId);
}
