// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.scheduler;

public interface BukkitTask {
	int getTaskId();
}
