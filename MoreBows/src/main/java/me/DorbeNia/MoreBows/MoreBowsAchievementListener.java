/*
 * Awards one-time MoreBows achievements to players by watching crafting, combustion, bow-shot,
 * damage and death events, and keeps a per-player count of arrows shot. Both maps are keyed by
 * player name: playerSave holds a string of one-letter achievement codes that giveAchievement
 * appends to and hasAchievement scans, and shotsSave holds a running arrow count. The maps are
 * written to achievements.txt and shots.txt in the plugin data folder on any PluginDisableEvent
 * and read back on any PluginEnableEvent, because neither handler checks which plugin the event is
 * for. Every award broadcasts a server-wide message and records its code, so each handler checks
 * hasAchievement before calling giveAchievement to keep an award from repeating.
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
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BlockIterator;

public class MoreBowsAchievementListener implements Listener {
	
	private MoreBows plugin;

	public MoreBowsAchievementListener(MoreBows plugin) {
		this.plugin = plugin;		
	}
	
	/**
	 * Player name to the concatenated codes earned so far, in the order they were awarded; for
	 * example "abk" after crafting a bow, then arrows, then an upgraded bow.
	 */
	HashMap<String, String> playerSave = new HashMap<String, String>();
	/**
	 * Player name to the total number of arrows that player has shot, as counted by
	 * onPlayerShootBow.
	 */
	HashMap<String, Integer> shotsSave = new HashMap<String, Integer>();

	
	/**
	 * Save and load achievements
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPluginDisable(PluginDisableEvent event) {
		// Each save rewrites its whole file from the map, so the files end up holding exactly what
		// is in memory at this point.
		saveHashmap();
		saveHashmapShots();
	}

	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPluginEnable(PluginEnableEvent event) {
		// Loaded entries are put into the existing maps, so names found in a file replace
		// in-memory values and other names are kept.
		loadHashmap();
		loadHashmapShots();
	}
	
	

	/**
	 * Create a bow or arrow
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerCraft(CraftItemEvent event) {
		// The cast assumes the clicker is a Player.
		Player player = (Player) event.getWhoClicked();

		// Bow achievement
		if (event.getRecipe().getResult().getType() == Material.BOW) {
			// Returning here cannot skip the arrow branch below, because a recipe result has only
			// one material.
			if (hasAchievement(player, "a")) {
				return;
			}
			giveAchievement(player, "Time to Shoot!", "a");
		}

		// Arrow achievement
		if (event.getRecipe().getResult().getType() == Material.ARROW) {
			if (hasAchievement(player, "b")) {
				return;
			}
			giveAchievement(player, "Ammunition", "b");
		}

	}
	
	
	
	/**
	 * Upgrade a bow
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerCrafting(CraftItemEvent event) {
		Player player = (Player) event.getWhoClicked();

		// check if player already has the achievement
		if (hasAchievement(player, "k")) {
			return;
		}

		// check if something was crafted
		if (event.getRecipe().getResult() == null) {
			return;
		}

		ItemStack item = event.getRecipe().getResult();
		if (!item.hasItemMeta()) {
			return;
		}

		// check if the crafted item has lore
		if (!item.getItemMeta().hasLore()) {
			return;
		}

		// check crafted item for upgrades
		boolean isOne = false;
		// contains compares whole strings, so an entry must match exactly, gray colour prefix
		// included; "Lightning II" would not match "Lightning I".
		List<String> heldL = item.getItemMeta().getLore();
		if (heldL.contains(ChatColor.GRAY + "Lightning I")) {
			isOne = true;
		}
		if (heldL.contains(ChatColor.GRAY + "Explosion I")) {
			isOne = true;
		}
		if (heldL.contains(ChatColor.GRAY + "Poison I")) {
			isOne = true;
		}
		if (heldL.contains(ChatColor.GRAY + "Disappearance I")) {
			isOne = true;
		}
		if (heldL.contains(ChatColor.GRAY + "Freeze I")) {
			isOne = true;
		}
		if (heldL.contains(ChatColor.GRAY + "Fireball I")) {
			isOne = true;
		}
		if (heldL.contains(ChatColor.GRAY + "Wither I")) {
			isOne = true;
		}
		if (heldL.contains(ChatColor.GRAY + "Blindness I")) {
			isOne = true;
		}
		if (heldL.contains(ChatColor.GRAY + "Teleport I")) {
			isOne = true;
		}
		if (heldL.contains(ChatColor.GRAY + "Power of the storms I")) {
			isOne = true;
		}

		// One matching level-I lore line among the ten listed is enough to qualify.
		if (!isOne) {
			return;
		}

		// give the achievement
		giveAchievement(player, "Bow Upgrade", "k");
	}
	
	
	
	/**
	 * Make an entity on fire
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerFlame(EntityCombustByEntityEvent event) {

		// Covers an arrow setting a living entity on fire; only arrows shot by a player can earn
		// the award.
		if (event.getCombuster().getType() == EntityType.ARROW) {

			if (event.getEntity() instanceof LivingEntity) {

				// The cast relies on the ARROW type check above.
				Projectile arrow = (Projectile) event.getCombuster();
				if (!(arrow.getShooter() instanceof Player)) {
					return;
				}

				Player player = (Player) arrow.getShooter();

				// check if player already has the achievement
				if (hasAchievement(player, "i")) {
					return;
				}

				// give the achievement
				giveAchievement(player, "Make it burn!", "i");
			}
		}
	}
	
	
	/**
	 * Count shot arrows and announce every 500 shots
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerShootBow(EntityShootBowEvent e) {
		if (e.getEntity().getType() != EntityType.PLAYER) {
			return;
		}
		if (e.getProjectile().getType() == EntityType.ARROW) {

			Player player = (Player) e.getEntity();

			// A player's first shot starts the count at 0, so the increment below records it as 1.
			if (shotsSave.get(player.getName()) == null) {
				shotsSave.put(player.getName(), 0);
			}

			shotsSave.put(player.getName(), shotsSave.get(player.getName()) + 1);
			int shots = shotsSave.get(player.getName());
			// Fires at 500, 1000, 1500 and so on; it reuses the achievement wording, but nothing
			// is added to playerSave.
			if (shots % 500 == 0) {
				player.getServer()
				.broadcastMessage(
						ChatColor.YELLOW + player.getDisplayName()
								+ ChatColor.WHITE
								+ " has just earned the Morebows achievement "
								+ ChatColor.GREEN + "[" + shots + " Shots.]");
			}

		}
	}
	
	
	/**
	 * Kill an entity
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerShootEntity(EntityDeathEvent event) {

		if (event.getEntity().getKiller() == null) {
			return;
		}

		if (event.getEntity().getKiller().getType() != EntityType.PLAYER) {
			return;
		}

		Player player = event.getEntity().getKiller();

		// Only deaths whose last damage came from a projectile count, and the cause does not
		// distinguish arrows from other projectiles.
		if (event.getEntity().getLastDamageCause().getCause() != EntityDamageEvent.DamageCause.PROJECTILE) {
			return;
		}

		EntityType type = event.getEntity().getType();
		Location entL = event.getEntity().getLocation();
		Location plaL = player.getLocation();

		// Cow Spiker
		if (type == EntityType.COW) {
			// Returning here skips nothing else, because a cow is neither a Monster nor a Player.
			if (hasAchievement(player, "c")) {
				return;
			}
			giveAchievement(player, "Cow Spiker", "c");
		}

		// Monster Shooter
		if (event.getEntity() instanceof Monster) {
			if (!hasAchievement(player, "d")) {
				giveAchievement(player, "Monster Shooter", "d");
			}

			// Sniper Duel
			if (entL.distance(plaL) > 75) {
				if (!hasAchievement(player, "r")) {
					giveAchievement(player, "Sniper Duel 2.0", "r");
				}
			}
		}

		// Player Archery achievements
		if (type == EntityType.PLAYER) {
			// Reference comparison: the killer being the dead player means they died to their own
			// projectile.
			if (event.getEntity() != event.getEntity().getKiller()) {
				if (!hasAchievement(player, "e")) {
					giveAchievement(player, "Marksman", "e");
				}
			} else {
				if (!hasAchievement(player, "f")) {
					giveAchievement(player, "Self owned", "f");
				}
			}

			// check for instinct achievement
			if (player.hasPotionEffect(PotionEffectType.BLINDNESS)) {
				if (!hasAchievement(player, "h")) {
					giveAchievement(player, "Instinct", "h");
				}
			}

		}

	}

	/**
	 * Kill an entity that drops the Storm Soul artefact
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onSkeletonDrop(EntityDeathEvent event) {
		if (event.getEntity().getKiller() == null) {
			return;
		}

		if (event.getEntity().getKiller().getType() != EntityType.PLAYER) {
			return;
		}

		Player player = event.getEntity().getKiller();

		// check if player has the achievement
		if (hasAchievement(player, "n")) {
			return;
		}

		// generate the Soul Taker item
		List<String> ls = new ArrayList<String>();
		ls.add(ChatColor.GOLD + "Storm Soul");
		ItemStack lsoul = setName(new ItemStack(Material.BLAZE_POWDER),
				"Artefact", ls);
		// The enchantment is identified by numeric id 19.
		Enchantment myEnchantment = new EnchantmentWrapper(19);
		lsoul.addUnsafeEnchantment(myEnchantment, 2);

		// check the drop if it has the soul
		if (event.getDrops().contains(lsoul)) {
			giveAchievement(player, "Soul Taker", "n");
		}
	}

	/**
	 * Death of a Player
	 */
	@EventHandler
	public void PlayerDeath(PlayerDeathEvent event) {
		if (event.getEntity().getKiller() == null) {
			return;
		}

		if (event.getEntity().getKiller().getType() != EntityType.PLAYER) {
			return;
		}

		Player player = event.getEntity().getKiller();

		// check if the kill was a melee attack
		if (event.getEntity().getLastDamageCause().getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
			return;
		}

		// check if player has a bow in hand
		if (player.getItemInHand().getType() != Material.BOW) {
			return;
		}

		// check if player has the achievement
		if (hasAchievement(player, "g")) {
			return;
		}

		// give the achievement
		giveAchievement(player, "Perfectionist", "g");
	}

	
	/**
	 * Damage of a living entity by an arrow
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void damageListener(EntityDamageByEntityEvent evt) {
		
		// Check if the target is a living entity
		if (!(evt.getEntity() instanceof LivingEntity)) {
			return;
		}

		// Check if the projectile is an arrow
		Entity dam = evt.getDamager();
		if (dam.getType() != EntityType.ARROW) {
			return;
		}

		// The cast relies on the ARROW type check above.
		Projectile proj = (Arrow) dam;

		// check if the arrow was shot by a player
		if (proj.getShooter() == null) {
			return;
		}
		if (proj.getShooter().getType() != EntityType.PLAYER) {
			return;
		}

		Player player = (Player) proj.getShooter();

		// check if its a long shot
		if (proj.getTicksLived() > 100) {
			if (hasAchievement(player, "p")) {
				return;
			}
			giveAchievement(player, "Long Shot", "p");
		}

		// 16+ damage
		if (evt.getDamage() >= 16.0D) {
			if (hasAchievement(player, "q")) {
				return;
			}
			giveAchievement(player, "Unstoppable", "q");
		}

		// Disappearance achievement
		if (proj.hasMetadata("disappearance")) {
			if (hasAchievement(player, "m")) {
				return;
			}
			giveAchievement(player, "Poof!", "m");
		}

		// Freeze achievement
		if (proj.hasMetadata("freeze")) {
			if (hasAchievement(player, "l")) {
				return;
			}
			giveAchievement(player, "Winter Time", "l");
		}

	}

	/**
	 * Shoot the moon
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void playerShootBow(EntityShootBowEvent e) {

		// Check if player
		if (e.getEntity().getType() != EntityType.PLAYER) {
			return;
		}

		// Check if arrow is shot
		if (e.getProjectile().getType() != EntityType.ARROW) {
			return;
		}

		// Check if player sees moon
		if (!seesMoon(e.getEntity())) {
			return;
		}

		Player player = (Player) e.getEntity();

		// check if player already has the achievement
		if (hasAchievement(player, "j")) {
			return;
		}

		// only at night
		float time = player.getWorld().getTime();
		if (time < 12500 || time > 23500) {
			return;
		}
		float playerPitch = player.getLocation().getPitch();
		float playerYaw = player.getLocation().getYaw();
		// Scales the night to roughly 0..1: time 12800 gives 0, 17800 gives 0.5, 22800 gives 1.
		float nightTime = (time - 12800) / 10000;
		// Moon pitch is 0 when nightTime is 0 or 1 and -90 at midnight, where negative pitch means
		// looking up; for time 15300, nightTime is 0.25 and moonPitch is -90 + 45 = -45.
		float moonPitch = -90 + Math.abs(180 * (nightTime - 0.5f));
		// The moon's yaw flips from -90 to 90 at time 18000.
		float moonYaw = time < 18000 ? -90 : 90;
		float pitchDifference = getAngleDifference(playerPitch, moonPitch);
		float yawDifference = getAngleDifference(playerYaw, moonYaw);
		// Yaw matters less as the moon rises: at pitch -45 the tolerance is 270 / 46, about 5.9
		// degrees; at -90 it is 270, so any yaw passes; at 0 it is about 3 degrees.
		float yawTolerance = 270 / (moonPitch + 91);
		// The player's pitch must be within 3 degrees of the moon's.
		if (Math.abs(pitchDifference) < 3) {
			if (Math.abs(yawDifference) < yawTolerance) {

				// give the achievement
				giveAchievement(player, "One small Step", "j");

				// shot the moon: speed up the arrow and play a launch sound
				e.getProjectile().setVelocity(player.getLocation().getDirection().toBlockVector().multiply(5));

				player.playSound(player.getLocation(), Sound.FIREWORK_LAUNCH, 1.0f, 0.1f);
			}
		}

	}

	/**
	 * Wraps a difference into the -180..180 range so that angles on either side of the seam
	 * compare correctly; 170 minus -170 gives 340, which is returned as -20.
	 */
	private final static float getAngleDifference(float angle1, float angle2) {
		float diff = angle1 - angle2;
		if (diff >= 180)
			return -360 + diff;
		if (diff <= -180)
			return 360 + diff;
		return diff;
	}

	/**
	 * Set name of the special ItemStack
	 */
	@SuppressWarnings("deprecation")
	private ItemStack setName(ItemStack is, String name, List<String> lore) {
		// Changes and returns the same stack that was passed in.
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(name);
		im.setLore(lore);
		is.setItemMeta(im);
		return is;
	}

	/**
	 * Grab materials in line of sight of the player
	 */
	private final static boolean seesMoon(LivingEntity e) {
		// Steps block by block from the eye position along the look direction, for up to 200
		// blocks.
		BlockIterator bi = new BlockIterator(e.getWorld(),
				e.getEyeLocation().toVector(), e.getLocation().getDirection(),
				0.0, 200);
		while (bi.hasNext()) {
			Block block = bi.next();
			// The first block that is not air ends the search, so water, glass or leaves also
			// block the view; bedrock counts as clear only when it is the last block within range.
			if (block.getType() != Material.AIR) {
				// Allow bedrock as the last block in range
				if (block.getType() == Material.BEDROCK && !bi.hasNext())
					return true;
				else
					return false;
			}
		}
		// A view made up only of air within range counts as seeing the sky.
		return true;
	}

	/**
	 * Function to give achievement
	 */
	private void giveAchievement(Player player, String achievement, String ref) {

		// Send message to all players -> achievement was obtained
		player.getServer().broadcastMessage(
				ChatColor.YELLOW + player.getDisplayName() + ChatColor.WHITE
						+ " has just earned the Morebows achievement "
						+ ChatColor.GREEN + "[" + achievement + "]");

		// append the achievement reference to the player's record
		if (playerSave.get(player.getName()) == null) {
			// A player's first award starts from an empty string so the append below does not
			// concatenate "null".
			playerSave.put(player.getName(), "");
		}		
		// Codes are appended with no separator, so each code must be a single character for
		// hasAchievement to find it.
		playerSave.put(player.getName(), playerSave.get(player.getName())+ ref);
	}

	/**
	 * Function to check for obtained achievement
	 */
	private boolean hasAchievement(Player player, String ref) {

		boolean found = false;

		if (playerSave.get(player.getName()) != null) {
			char[] chars = playerSave.get(player.getName()).toCharArray();

			for (int i = 0; i < chars.length; i++) {
				// Only the first character of ref is compared; the loop keeps scanning after a
				// match, but found stays true.
				if (chars[i] == ref.charAt(0)) {
					found = true;
				}
			}
			return found;
		} else {
			return found;
		}
	}

	/**
	 * Save MoreBows achievements
	 */
	public void saveHashmap() {
		String pluginFolder = plugin.getDataFolder().getAbsolutePath();

		File file = new File(pluginFolder + File.separator
				+ "achievements.txt");
		// When the file is missing it is created and the method calls itself, so the else branch
		// writes into the new file.
		if (!file.exists()) {

			try {
				file.createNewFile();
				System.out.println("[MoreBows] creating new file '"
						+ file.getAbsolutePath() + "'.");
				saveHashmap();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			try {
				// FileWriter opened without append truncates the file before writing.
				BufferedWriter bw = new BufferedWriter(new FileWriter(file));

				for (String p : playerSave.keySet()) {
					// Each line is written as "name,codes", for example "somePlayer,abk".
					bw.write(p + "," + playerSave.get(p).toString());
					bw.newLine();
				}
				bw.flush();
				bw.close();
			} catch (IOException e) {
				System.out.println("[MoreBows] File '" + file.getAbsolutePath()
						+ "' not found.");
			}
		}

	}
	
	/**
	 * Allows loading of the txt file
	 */
	public void loadHashmap() {
		String pluginFolder = plugin.getDataFolder().getAbsolutePath();
		File file = new File(pluginFolder + File.separator
				+ "achievements.txt");

		if (!file.exists()) {

			try {
				file.createNewFile();
				System.out.println("[MoreBows] creating new file '"
						+ file.getAbsolutePath() + "'.");
				// The recursive call reads the freshly created empty file, so the map gains no
				// entries.
				loadHashmap();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {

			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));

				String l;
				while ((l = br.readLine()) != null) {

					// The split limit of 2 separates at the first comma only; lines without a
					// comma give one part and are skipped.
					String[] args = l.split("[,]", 2);
					if (args.length != 2) {
						continue;
					}

					// Every space is removed from both parts, not just leading and trailing ones;
					// " a b " becomes "ab".
					String p = args[0].replaceAll(" ", "");
					String b = args[1].replaceAll(" ", "");

					playerSave.put(p, b);
				}
				br.close();
			} catch (IOException e) {
				System.out.println("[MoreBows] File '" + file.getAbsolutePath()
						+ "' not found.");
			}
		}
	}

	/**
	 * Save Shots
	 */
	public void saveHashmapShots() {
		String pluginFolder = plugin.getDataFolder().getAbsolutePath();
		File file = new File(pluginFolder + File.separator + "shots.txt");
		if (!file.exists()) {

			try {
				// Like the other methods, it creates a missing file and then recurses so the write
				// happens in the else branch.
				file.createNewFile();
				System.out.println("[MoreBows] creating new file '"
						+ file.getAbsolutePath() + "'.");
				saveHashmapShots();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			try {
				BufferedWriter bw = new BufferedWriter(new FileWriter(file));

				for (String p : shotsSave.keySet()) {
					// Writes lines such as "name,1500".
					bw.write(p + "," + shotsSave.get(p).toString());
					bw.newLine();
				}
				bw.flush();
				bw.close();
			} catch (IOException e) {
				System.out.println("[MoreBows] File '" + file.getAbsolutePath()
						+ "' not found.");
			}
		}
	}

	/**
	 * Load Shots
	 */
	public void loadHashmapShots() {
		String pluginFolder = plugin.getDataFolder().getAbsolutePath();
		File file = new File(pluginFolder + File.separator + "shots.txt");

		if (!file.exists()) {

			try {
				file.createNewFile();
				System.out.println("[MoreBows] creating new file '"
						+ file.getAbsolutePath() + "'.");
				loadHashmapShots();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {

			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));

				String l;
				while ((l = br.readLine()) != null) {

					// Same line format as achievements.txt: the name before the first comma, the
					// count after it.
					String args[] = l.split("[,]", 2);
					if (args.length != 2) {
						continue;
					}

					String p = args[0].replaceAll(" ", "");
					String b = args[1].replaceAll(" ", "");

					// The count must be written as a plain decimal integer for Integer.parseInt to
					// read it, for example 1500.
					shotsSave.put(p, Integer.parseInt(b));
				}
				br.close();
			} catch (IOException e) {
				System.out.println("[MoreBows] File '" + file.getAbsolutePath()
						+ "' not found.");
			}
		}
	}

}
