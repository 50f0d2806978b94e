/*
 * Lets players build shooting targets from blocks and scores arrow hits on them, keeping a map
 * from each target block's location to its kind ("sTarget", "bTarget" or "bTargetMid").
 * Right-clicking with the named leather item builds a small target, and right-clicking a small
 * target with an empty hand and enough materials rebuilds it as a 3x3 big target. When a player's
 * arrow lands, the first solid block ahead of it is looked up in the map, and the arrow's X/Y
 * offset from the target centre is turned into a ring score from 0 to 10. Breaking a block drops
 * its entry, and the map is written to and read from targets.txt in the plugin data folder on
 * plugin disable and enable.
 */
package me.DorbeNia.MoreBows;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.BlockIterator;

public class MoreBowsTargetListener implements Listener {

	public MoreBowsTargetListener(MoreBows plugin) {
		this.plugin = plugin;
	}
	/**
	 * Used only to find the data folder and to resolve world names when loading.
	 */
	private MoreBows plugin;

	/**
	 * Keys are block locations, so lookups only match when the world and whole-number coordinates
	 * are equal; the three type strings written here are compared literally elsewhere.
	 */
	HashMap<Location, String> targetSave = new HashMap<Location, String>();

		
	/**
	 * Runs on every PluginDisableEvent the server sends; the event itself is not inspected.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	  public void onPluginDisable(PluginDisableEvent event)
	  {
	    saveHashmap();
	  }
	
	@EventHandler(priority = EventPriority.NORMAL)
	  public void onPluginEnable(PluginEnableEvent event)
	  {
		loadHashmap();
	  }

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerClick(PlayerInteractEvent event) {
		
		// Only right-clicks on a block pass, so getClickedBlock() below is non-null.
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		Player player = event.getPlayer();
		if (player.getItemInHand() == null) {
			return;
		}
		if (player.getItemInHand().getType() != Material.LEATHER) {
			return;
		}
		if (player.getItemInHand().hasItemMeta() == false) {
			return;
		}
		// Name and lore must both match, so plain leather is ignored.
		if (!player.getItemInHand().getItemMeta().getDisplayName().contains("Small Target")) {
			return;
		}
		List<String> heldL = player.getItemInHand().getItemMeta().getLore();
		if (heldL == null) {
			return;
		}
		Location click = event.getClickedBlock().getLocation();
		if (heldL.contains(ChatColor.GRAY + "rightclick to place")) {
			// Needs a 3x3 column of air for the two layers above the clicked block, with z from -1
			// to +1.
			if (space(click, 2, 0)) {
				// The wool sits two blocks above the clicked block and is the only block placed
				// here that goes into the map, so only it scores.
				Block tar = click.getWorld().getBlockAt(event.getClickedBlock().getLocation().add(0.0D, 2.0D, 0.0D));
				tar.setType(Material.WOOL);
				this.targetSave.put(tar.getLocation(), "sTarget");
				player.sendMessage(ChatColor.GREEN + "Target placed.");
				// Fence posts at x ±1 on the wool's level and one below, plus two more one block
				// toward +z, form the stand.
				click.getWorld().getBlockAt(event.getClickedBlock().getLocation().add(1.0D, 2.0D, 0.0D))
						.setType(Material.FENCE);
				click.getWorld().getBlockAt(event.getClickedBlock().getLocation().add(-1.0D, 2.0D, 0.0D))
						.setType(Material.FENCE);
				click.getWorld().getBlockAt(event.getClickedBlock().getLocation().add(1.0D, 1.0D, 0.0D))
						.setType(Material.FENCE);
				click.getWorld().getBlockAt(event.getClickedBlock().getLocation().add(-1.0D, 1.0D, 0.0D))
						.setType(Material.FENCE);
				click.getWorld().getBlockAt(event.getClickedBlock().getLocation().add(1.0D, 1.0D, 1.0D))
						.setType(Material.FENCE);
				click.getWorld().getBlockAt(event.getClickedBlock().getLocation().add(-1.0D, 1.0D, 1.0D))
						.setType(Material.FENCE);
				// Rebuilds an item with the same name and lore so removeItem takes one matching
				// leather from the inventory.
				List<String> target1 = new ArrayList<String>();
				target1.add(ChatColor.GRAY + "rightclick to place");
				ItemStack targetS = setName(new ItemStack(Material.LEATHER), "Small Target", target1);
				player.getInventory().removeItem(targetS);
				player.updateInventory();
			} else {
				player.sendMessage(ChatColor.RED + "There is not enough space for a target.");
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void upgradeTarget(PlayerInteractEvent event) {
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		// Only blocks in the map count; "bTarget" and "bTargetMid" are rejected next, so in
		// practice only a small target can be upgraded.
		if (!this.targetSave.containsKey(event.getClickedBlock().getLocation())) {
			return;
		}
		String type = this.targetSave.get(event.getClickedBlock().getLocation());
		if ((type.equals("bTarget")) || (type.equals("bTargetMid"))) {
			return;
		}
		Player player = event.getPlayer();
		if (player.getItemInHand().getType() != Material.AIR) {
			return;
		}
		// All three material counts are checked before anything is built, so a failed check
		// changes nothing.
		if (!player.getInventory().containsAtLeast(new ItemStack(Material.FENCE), 6)) {
			return;
		}
		if (!player.getInventory().containsAtLeast(new ItemStack(Material.WOOD), 2)) {
			return;
		}
		if (!player.getInventory().containsAtLeast(new ItemStack(Material.WOOL), 8)) {
			return;
		}
		// zshift 1 moves the checked 3x3 area to z 0..+2, covering the stand built behind the
		// target face.
		if (space(event.getClickedBlock().getLocation(), 2, 1)) {
			Block tar = null;
			// Fills x -1..1, y 0..2 at z 0 with wool starting from the clicked block, which turns
			// the old "sTarget" entry into "bTarget".
			for (int y = 0; y <= 2; y++) {
				for (int x = -1; x <= 1; x++) {
					tar = event.getClickedBlock().getWorld()
							.getBlockAt(event.getClickedBlock().getLocation().add(x, y, 0.0D));
					tar.setType(Material.WOOL);
					this.targetSave.put(tar.getLocation(), "bTarget");
				}
			}
			// Re-marks the centre of the 3x3 face so the hit handler can find the middle from any
			// face block.
			this.targetSave.put(event.getClickedBlock().getLocation().add(0.0D, 1.0D, 0.0D), "bTargetMid");
			event.getClickedBlock().getWorld()
					.getBlockAt(event.getClickedBlock().getLocation().add(0.0D, 0.0D, 1.0D)).setType(Material.WOOD);
			event.getClickedBlock().getWorld()
					.getBlockAt(event.getClickedBlock().getLocation().add(0.0D, 1.0D, 1.0D)).setType(Material.WOOD);
			event.getClickedBlock().getWorld()
					.getBlockAt(event.getClickedBlock().getLocation().add(-1.0D, 0.0D, 1.0D)).setType(Material.FENCE);
			event.getClickedBlock().getWorld()
					.getBlockAt(event.getClickedBlock().getLocation().add(-1.0D, 1.0D, 1.0D)).setType(Material.FENCE);
			event.getClickedBlock().getWorld()
					.getBlockAt(event.getClickedBlock().getLocation().add(1.0D, 0.0D, 1.0D)).setType(Material.FENCE);
			event.getClickedBlock().getWorld()
					.getBlockAt(event.getClickedBlock().getLocation().add(1.0D, 1.0D, 1.0D)).setType(Material.FENCE);
			event.getClickedBlock().getWorld().getBlockAt(event.getClickedBlock().getLocation().add(1.0D, -1.0D, 1.0D))
					.setType(Material.AIR);
			event.getClickedBlock().getWorld().getBlockAt(event.getClickedBlock().getLocation().add(-1.0D, -1.0D, 1.0D))
					.setType(Material.AIR);
			event.getClickedBlock().getWorld().getBlockAt(event.getClickedBlock().getLocation().add(-1.0D, 0.0D, 2.0D))
					.setType(Material.FENCE);
			event.getClickedBlock().getWorld()
					.getBlockAt(event.getClickedBlock().getLocation().add(-1.0D, -1.0D, 2.0D))
					.setType(Material.FENCE);
			event.getClickedBlock().getWorld().getBlockAt(event.getClickedBlock().getLocation().add(1.0D, 0.0D, 2.0D))
					.setType(Material.FENCE);
			event.getClickedBlock().getWorld().getBlockAt(event.getClickedBlock().getLocation().add(1.0D, -1.0D, 2.0D))
					.setType(Material.FENCE);
			// Materials are taken only after the build succeeds.
			player.sendMessage(ChatColor.GREEN + "Bigger target created.");
			player.getInventory().removeItem(new ItemStack(Material.FENCE, 6));
			player.getInventory().removeItem(new ItemStack(Material.WOOD, 2));
			player.getInventory().removeItem(new ItemStack(Material.WOOL, 8));
			player.updateInventory();
		} else {
			player.sendMessage(ChatColor.RED + "There is not enough space for a bigger target.");
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onProjectileHit(ProjectileHitEvent event) {
		
		// Ignores non-arrow projectiles and arrows not shot by a player.
		if (event.getEntity().getType() != EntityType.ARROW) {
			return;
		}
		Projectile proj = event.getEntity();
		if (!(proj.getShooter() instanceof Player)) {
			return;
		}
		Arrow arrow = (Arrow) proj;
		Player p = (Player) arrow.getShooter();
		World world = arrow.getWorld();
		// Walks up to 4 blocks from the arrow's position along its normalized velocity, since the
		// arrow usually stops just outside the block it struck.
		BlockIterator bi = new BlockIterator(world, arrow.getLocation().toVector(), arrow.getVelocity().normalize(),
				0.0D, 4);
		Block hit = null;

		while (bi.hasNext()) {
			hit = bi.next();
			// A type id of 0 is air, so the loop stops at the first solid block; if none turns up,
			// hit stays the last block visited.
			if (hit.getTypeId() != 0)
				break;
		}

		if (!this.targetSave.containsKey(hit.getLocation())) {
			return;
		}

		String type = this.targetSave.get(hit.getLocation());
		String points;
		double deltaA;
		double deltaB;
		double dist;
		// Only the X and Y offsets count, because targets face along the z axis.
		if (type.equals("sTarget")) {
			Location targetMid = hit.getLocation().add(0.5D, 0.5D, 0.5D);

			deltaA = targetMid.getX() - arrow.getLocation().getX();
			deltaB = targetMid.getY() - arrow.getLocation().getY();
			dist = Math.sqrt(Math.pow(deltaA, 2.0D) + Math.pow(deltaB, 2.0D));
			points = ChatColor.WHITE + "0";
			// Ring d covers distances in [0.5 - 0.05d, 0.5 - 0.05(d-1)), so one ring at most
			// matches; dist 0.12 falls in [0.10, 0.15) and scores a red 8, and dist 0.5 or more
			// keeps the white 0. Rings 9 and 10 keep the default yellow.
			for (int d = 1; d <= 10; d++) {
				ChatColor c = ChatColor.YELLOW;
				switch (d) {
				case 1:
				case 2:
					c = ChatColor.WHITE;
					break;
				case 3:
				case 4:
					c = ChatColor.GRAY;
					break;
				case 5:
				case 6:
					c = ChatColor.BLUE;
					break;
				case 7:
				case 8:
					c = ChatColor.RED;
				}
				if ((0.5D - (d - 1) * 0.05D <= dist) || (dist < 0.5D - d * 0.05D))
					continue;
				points = c + "" + d;
			}
			p.sendMessage(points);
			return;
		}
		if ((type.equals("bTarget")) || (type.equals("bTargetMid"))) {
			Location btargetMid = null;
			Location hitloc = hit.getLocation();
			// Probes the 3x3 square around the hit block on the same z plane; the centre lies
			// within one block of every face block.
			for (int y = -1; y <= 1; y++)
				for (int x = -1; x <= 1; x++) {
					// Location.add changes the object in place, so hitloc is reset from a fresh
					// hit.getLocation() after each probe.
					hitloc = hitloc.add(x, y, 0.0D);
					if ((this.targetSave.containsKey(hitloc))
							&& (this.targetSave.get(hitloc).equals("bTargetMid")))
						btargetMid = hitloc.add(0.5D, 0.5D, 0.5D);
					hitloc = hit.getLocation();
				}
			if (btargetMid != null) {
				deltaA = btargetMid.getX() - arrow.getLocation().getX();
				deltaB = btargetMid.getY() - arrow.getLocation().getY();
				dist = Math.sqrt(Math.pow(deltaA, 2.0D) + Math.pow(deltaB, 2.0D));
				points = ChatColor.WHITE + "0";
				for (int d = 1; d <= 10; d++) {
					ChatColor c = ChatColor.YELLOW;
					switch (d) {
					case 1:
					case 2:
						c = ChatColor.WHITE;
						break;
					case 3:
					case 4:
						c = ChatColor.GRAY;
						break;
					case 5:
					case 6:
						c = ChatColor.BLUE;
						break;
					case 7:
					case 8:
						c = ChatColor.RED;
					}
					// Same ring rule scaled to a radius of 1.5 with 0.15-wide rings; dist 0.4
					// falls in [0.30, 0.45) and scores 8.
					if ((1.5D - (d - 1) * 0.15D <= dist) || (dist < 1.5D - d * 0.15D))
						continue;
					points = c + "" + d;
				}
				p.sendMessage(points);
			} else {
				p.sendMessage(ChatColor.BLUE + "Your big target seems to be broken.");
			}
			return;
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent event) {
		// Only mapped blocks are affected; removing a block leaves the rest of its target mapped.
		if (!this.targetSave.containsKey(event.getBlock().getLocation())) {
			return;
		}
		this.targetSave.remove(event.getBlock().getLocation());
	}

	/**
	 * Returns true only if every block in the 3x3 area from 1 to yroom above loc, shifted by
	 * zshift along z, is air; a single non-air block makes it false.
	 */
	public boolean space(Location loc, int yroom, int zshift) {
		boolean enough = true;

		for (int y = 1; y <= yroom; y++) {
			for (int x = -1; x <= 1; x++)
				for (int z = -1; z <= 1; z++) {
					Location check = new Location(loc.getWorld(), loc.getX() + x, loc.getY() + y, loc.getZ() + z
							+ zshift);
					if (check.getBlock().getType() != Material.AIR)
						enough = false;
				}
		}
		return enough;
	}

	/**
	 * Writes one line per entry as world|x|y|z,type and replaces the file's contents each time.
	 */
	public void saveHashmap() {
		String pluginFolder = this.plugin.getDataFolder().getAbsolutePath();
		File file = new File(pluginFolder + File.separator + "targets.txt");
		if (!file.exists()) {
			try {
				file.createNewFile();
				System.out.println("[MoreBows] creating new file '" + file.getAbsolutePath() + "'.");
				// The second call finds the new file and goes on to write it.
				saveHashmap();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			try {
				BufferedWriter bw = new BufferedWriter(new FileWriter(file));

				for (Location p : this.targetSave.keySet()) {
					bw.write(p.getWorld().getName() + "|" + p.getX() + "|" + p.getY() + "|" + p.getZ() + "," 
							+ this.targetSave.get(p));
					bw.newLine();
				}
				bw.flush();
				bw.close();
			} catch (IOException e) {
				System.out.println("[MoreBows] File '" + file.getAbsolutePath() + "' not found.");
			}
	}

	/**
	 * Adds entries to the map and clears nothing, so keys read earlier are overwritten and others
	 * are kept.
	 */
	public void loadHashmap() {
		String pluginFolder = this.plugin.getDataFolder().getAbsolutePath();
		File file = new File(pluginFolder + File.separator + "targets.txt");
		if (!file.exists())
			try {
				file.createNewFile();
				System.out.println("[MoreBows] creating new file '" + file.getAbsolutePath() + "'.");
				loadHashmap();
			} catch (IOException e) {
				e.printStackTrace();
			}
		else
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

				String l;
				while ((l = br.readLine()) != null) {
					// The limit of 2 splits at the first comma only, and lines without one are
					// skipped.
					String[] args = l.split("[,]", 2);
					if (args.length != 2)
						continue;
					String loc = args[0];
					// Spaces are stripped so the type matches the exact strings the handlers
					// compare against.
					String type = args[1].replace(" ", "");

					String[] locs = loc.split("[|]", 4);
					String w = locs[0];
					double x = Double.parseDouble(locs[1]);
					double y = Double.parseDouble(locs[2]);
					double z = Double.parseDouble(locs[3]);
					// Entries for worlds that aren't loaded are dropped.
					World world = this.plugin.getServer().getWorld(w);
					if (world == null)
						continue;

					this.targetSave.put(new Location(world, x, y, z), type);
				}
				br.close();
			} catch (IOException e) {
				System.out.println("[MoreBows] File '" + file.getAbsolutePath() + "' not found.");
			}
	}

	/**
	 * Changes the given stack's meta and returns that same stack.
	 */
	private ItemStack setName(ItemStack is, String name, List<String> lore) {
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(name);
		im.setLore(lore);
		is.setItemMeta(im);
		return is;
	}
}
