// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.command;

public abstract class Command {
	private final String name;
	/**
	 * Usage starts empty here, unlike Bukkit, where Command(name) sets it to "/" followed by the
	 * name.
	 */
	private String usage = "";

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public Command setUsage(String usage) {
		this.usage = usage;
		return this;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
