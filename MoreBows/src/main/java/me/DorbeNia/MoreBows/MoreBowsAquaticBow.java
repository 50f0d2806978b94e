package me.DorbeNia.MoreBows;

import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Aquatic Bow. It only works while the player's head is in water. Left-click dashes forward on a
 * cooldown, and shooting replaces the normal arrow with a faster one.
 */
public class MoreBowsAquaticBow implements Listener {

	private MoreBows plugin;
	/**
	 * Players on boost cooldown. The map is static, so it is shared by every instance.
	 */
	static HashMap<Player, Boolean> blocked = new HashMap<Player, Boolean>();

	public MoreBowsAquaticBow(MoreBows plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerToggle(PlayerInteractEvent event) {
		if (event.getAction() != Action.LEFT_CLICK_AIR
				&& event.getAction() != Action.LEFT_CLICK_BLOCK) {
			return;
		}
		
		// check if player has a item in hand
		if (event.getPlayer().getItemInHand() == null) {
			return;
		}
		
		// check if player has the bow in hand
		if (event.getPlayer().getItemInHand().getType() != Material.BOW) {
			return;
		}
		
		// check if player hand item has lore
		List<String> heldL = event.getPlayer().getItemInHand().getItemMeta().getLore();
		if (heldL == null) {
			return;
		}
		
		// check if <Spirit of Poseidon> in lore
		if (!heldL.contains(ChatColor.AQUA + "Spirit of Poseidon")) {
			return;
		}
		
		Player player = event.getPlayer();
		
		// check if player is in water
		if (player.getEyeLocation().getBlock().getType() != Material.STATIONARY_WATER && 
		    player.getEyeLocation().getBlock().getType() != Material.WATER) {
			return;
		}
		
		// check if <blocked> has player
		if (blocked.containsKey(player)) {
			return;
		}
		

		// set cooldown
		int cooldown = plugin.getConfig().getInt("Aquatic-bow.boostCooldown");
		// Negative settings fall back to 50. The value is a delay in server ticks.
		if(cooldown < 0) {
			cooldown = 50;
		}
		// The entry is added before the boost and removed by the delayed task, so the player can
		// boost again once the delay passes.
		blocked.put(player, true);
		(new BukkitRunnable() {
			public void run() {
				if(blocked.containsKey(player)) {
					blocked.remove(player);
				}
			}
		}).runTaskLater(plugin, cooldown);
		
		// velocity boost
		player.setVelocity(player.getLocation().getDirection().multiply(2));
		// 30 ticks is 1.5 seconds of each effect.
		player.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 30, 1));
		player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 30, 4));

	}
	

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerShoot(EntityShootBowEvent event) {
		if (event.getEntity().getType() != EntityType.PLAYER) {
			return;
		}

		Player player = (Player) event.getEntity();
		
		// check if player has an item in hand
		if (player.getItemInHand() == null) {
			return;
		}

		// check if player has a bow in hand
		if (player.getItemInHand().getType() != Material.BOW) {
			return;
		}
		
		// check if player hand item has lore
		List<String> heldL = player.getItemInHand().getItemMeta().getLore();
		if (heldL == null) {
			return;
		}
		
		// check if <Spirit of Poseidon> in lore
		if (!heldL.contains(ChatColor.AQUA + "Spirit of Poseidon")) {
			return;
		}
		
		// check if player is in water
		if (player.getEyeLocation().getBlock().getType() != Material.STATIONARY_WATER && 
		    player.getEyeLocation().getBlock().getType() != Material.WATER) {
			return;
		}

		// check if bow is enabled
		Boolean use = plugin.getConfig().getBoolean("Aquatic-bow.using");
		boolean perm = plugin.getConfig().getBoolean("Permissions.activated");
		// When permissions are off, anyone holding the bow may shoot it. When they are on, the
		// player needs morebows.bows.aquatic.
		if (use) {
			if(((perm) && (player.hasPermission("morebows.bows.aquatic"))) || (!perm)) {
				
				// cancel the normal shot and launch a faster arrow instead
				event.setCancelled(true);
			
				// launch own projectile arrow class
				Projectile proj = player.launchProjectile(Arrow.class);
				proj.setVelocity(player.getLocation().getDirection().multiply(4));
			
				player.playSound(player.getLocation(), Sound.SHOOT_ARROW, 1.0f, 1.0f);
			} else {
				player.sendMessage(ChatColor.RED + "You dont have the permissions to use this bow. [morebows.bows.aquatic]");
			}
		} else {
			player.sendMessage(ChatColor.RED + "This bow is disabled");
		}
	}

}
