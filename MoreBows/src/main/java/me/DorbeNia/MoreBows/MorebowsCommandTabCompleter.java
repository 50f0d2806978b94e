/*
 * For the player-run mbgive command, tab completion of the second argument offers each name in
 * plugin.list whose lowercase form starts with the typed text in lowercase, so "sh" matches
 * "Shotgun"; any other case returns null.
 */
package me.DorbeNia.MoreBows;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MorebowsCommandTabCompleter implements TabCompleter {

	private MoreBows plugin;

	public MorebowsCommandTabCompleter(MoreBows plugin) {
		this.plugin = plugin;
	}

	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> ret = new ArrayList<String>();

		if ((sender instanceof Player) && (command.getName().equalsIgnoreCase("mbgive")) && (args.length == 2)) {
			String arg = args[1] == null ? "" : args[1].toLowerCase();

			for (String bow : this.plugin.list)
				if (bow.toLowerCase().startsWith(arg))
					ret.add(bow);
            return ret;
        }
        return null;
    }
}
