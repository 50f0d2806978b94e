// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String name);
}
