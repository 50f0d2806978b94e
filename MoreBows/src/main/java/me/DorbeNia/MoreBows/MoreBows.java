/*
 * Entry point of the plugin, plus the handler for /mbgive. On enable it writes the default config
 * unless one is already there. It then registers four event listeners, each built with this
 * plugin, and attaches a tab completer to /mbgive. The command looks the requested key up in list
 * and builds an item whose type, display name and single lore line come from the same index of the
 * parallel arrays. It then adds that item to the inventory of the named online player.
 */
package me.DorbeNia.MoreBows;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MoreBows extends JavaPlugin {

	// the items of /mbgive, with their type, name and lore
	List<String> list = Arrays.asList("Aquatic", "Vampire", "Target");
	/**
	 * Index i of types, names and lores describes the item keyed by list.get(i), so all four must
	 * keep the same length and order; for example, index 2 is "Target", a leather item named Small
	 * Target.
	 */
	private Material[] types = { Material.BOW, Material.BOW, Material.LEATHER };
	private String[] names = { "Aquatic Bow", "Vampire Bow", "Small Target" };
	private String[] lores = { ChatColor.AQUA + "Spirit of Poseidon", ChatColor.DARK_RED + "Voracious bloodthirst",
			ChatColor.GRAY + "rightclick to place" };

	@Override
	public void onEnable() {
		saveDefaultConfig();
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new MoreBowsAchievementListener(this), this);
		pm.registerEvents(new MoreBowsAquaticBow(this), this);
		pm.registerEvents(new MoreBowsTargetListener(this), this);
		pm.registerEvents(new MoreBowsVampireBow(this), this);
		getCommand("mbgive").setTabCompleter(new MorebowsCommandTabCompleter(this));
	}

	/**
	 * /mbgive <player> <item>
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false makes Bukkit show the sender the command's usage; every other path
		// returns true, even when nothing is given.
		if (args.length != 2) {return false;}
		Player player = getServer().getPlayerExact(args[0]);
		if (player == null) {
			sender.sendMessage(ChatColor.RED + "Player " + args[0] + " is not online.");
			return true;
		}
		// Keys match without regard to case, so "VAMPIRE" finds index 1; the first match returns
		// at once, and a key that matches nothing falls through to the list of valid keys.
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).equalsIgnoreCase(args[1])) {continue;}
			ItemStack item = new ItemStack(types[i]);
			ItemMeta im = item.getItemMeta();
			im.setDisplayName(names[i]);
			im.setLore(Arrays.asList(lores[i]));
			item.setItemMeta(im);
			player.getInventory().addItem(item);
			sender.sendMessage(ChatColor.GREEN + "Gave " + names[i] + " to " + player.getName() + ".");
			return true;
		}
		sender.sendMessage(ChatColor.RED + "Unknown item " + args[1] + ". Items: " + list);
		return true;
	}
}
