// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
	private final CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.executor = owner;
	}

	// runs the executor; when it returns false the sender is shown the usage
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor.onCommand(sender, this, label, args)) {
			return true;
		}
		sender.sendMessage(getUsage());
		return false;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
	}
}
