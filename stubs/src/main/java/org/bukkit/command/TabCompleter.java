// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
