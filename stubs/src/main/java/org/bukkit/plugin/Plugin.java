// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {
}
