// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
