/*
 * A bow with dark-red "Voracious bloodthirst" lore gets two features, each gated by the
 * Vampire-bow.using config switch and, when Permissions.activated is set, the
 * morebows.bows.vampire node. Left-clicking launches a bat and teleports the player to it one
 * second later, and a static map of players holds a cooldown between uses. Shooting tags the arrow
 * with "vampire" metadata, and the damage handler looks for that tag to start a bleed that drains
 * the target and heals the shooter.
 */
package me.DorbeNia.MoreBows;

import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class MoreBowsVampireBow implements Listener {
	private MoreBows plugin;
	public MoreBowsVampireBow(MoreBows plugin) {
		this.plugin = plugin;
	}
	/**
	 * A player is on dash cooldown while present as a key; the value is never read.
	 */
	static HashMap<Player, Boolean> blocked = new HashMap<Player, Boolean>();
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerToggle(PlayerInteractEvent event) {
		if(event.getAction()!=Action.LEFT_CLICK_AIR && event.getAction()!=Action.LEFT_CLICK_BLOCK) {return;}
		if(event.getPlayer().getItemInHand() == null) {return;}
		if(event.getPlayer().getItemInHand().getType() != Material.BOW) {return;}
		List<String> heldL = event.getPlayer().getItemInHand().getItemMeta().getLore();
		if(heldL==null) {return;}
		if(heldL.contains(ChatColor.DARK_RED + "Voracious bloodthirst")==false) {return;}
		
		final Player player = event.getPlayer();
		Boolean use = plugin.getConfig().getBoolean("Vampire-bow.using");
		boolean perm = plugin.getConfig().getBoolean("Permissions.activated");
		if((use && ((perm && player.hasPermission("morebows.bows.vampire"))||perm == false))) {
			if(blocked.containsKey(player)) {return;}
			int cooldown = plugin.getConfig().getInt("Vampire-bow.boostCooldown");
			// A negative configured cooldown falls back to 50 ticks, and the runnable below frees
			// the player once that many ticks have passed.
			if(cooldown < 0) {cooldown = 50;}
			blocked.put(player, true);
			new BukkitRunnable() {
			    @Override
			    public void run() {
			    	 if(blocked.containsKey(player))
			    		 blocked.remove(player);
			    }
			}.runTaskLater(plugin, cooldown);
			player.getWorld().playSound(player.getLocation(), Sound.BAT_IDLE, 1, 1);
			player.getWorld().playSound(player.getLocation(), Sound.BAT_LOOP, 1, 1);
			// The bat is launched from the eye position at four times the look direction. After 20
			// ticks the player is moved to wherever the bat ended up, still facing the original
			// direction, and the bat is removed.
			final Entity bat = player.getWorld().spawnEntity(player.getEyeLocation(), EntityType.BAT);
			final Vector pldir = player.getLocation().getDirection();
			bat.setVelocity(player.getEyeLocation().getDirection().multiply(4));
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					player.teleport(bat.getLocation().setDirection(pldir));
					bat.remove();
				}
            }, 20L); //ticks
		}
	}





	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerShoot(EntityShootBowEvent event) {
		if(event.getEntity().getType()!=EntityType.PLAYER) {return;}
		Player player = (Player) event.getEntity();
		if(player.getItemInHand() == null) {return;}
		if(player.getItemInHand().getType() != Material.BOW) {return;}
		List<String> heldL = player.getItemInHand().getItemMeta().getLore();
		if(heldL==null) {return;}
		if(heldL.contains(ChatColor.DARK_RED + "Voracious bloodthirst")==false) {return;}
		
		Boolean use = plugin.getConfig().getBoolean("Vampire-bow.using");
		boolean perm = plugin.getConfig().getBoolean("Permissions.activated");
		if(use) {
			if((perm && player.hasPermission("morebows.bows.vampire"))||perm == false) {
				// The arrow still flies when use is not allowed, but without this tag it never
				// starts a bleed.
				event.getProjectile().setMetadata("vampire", new FixedMetadataValue(plugin, true));
			}
			else {
				player.sendMessage(ChatColor.RED + "You dont have the permissions to use this bow. [morebows.bows.vampire]");
			}
		}
		else {
			player.sendMessage(ChatColor.RED + "This bow is disabled");
		}
	}

	
	
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onEntityBleedHit(EntityDamageByEntityEvent event) {
		if(event.isCancelled()) {return;}
		if(event.getDamager().getType() != EntityType.ARROW) {return;}
		if(event.getEntity() instanceof LivingEntity==false) {return;}
		
		final Projectile proj = (Projectile) event.getDamager();
		if(proj.hasMetadata("vampire")==false) {return;}
		if(proj.getShooter().getType()!=EntityType.PLAYER) {return;}
		
		final Player player = (Player) proj.getShooter();
		final Entity entity = event.getEntity();

		// First runs after 10 ticks, then every 50. It does at most 10 rounds of 1 damage,
		// stopping early if the target dies or is the shooter. Each round heals 1 only if the
		// result stays below max health, so with 19 of 20 health no heal happens.
		new BukkitRunnable() {
		    int count = 0;
		    public void run() {
		        if(count<10 && entity.isDead()==false && entity != player) {
		        	((LivingEntity) entity).damage(1);
		        	entity.getWorld().playEffect(entity.getLocation(), Effect.STEP_SOUND,152);
		        	final Damageable d = player;
		        	if(d.getHealth()+1<d.getMaxHealth()) {
		        		d.setHealth(d.getHealth()+1);
		        	}
		        }
		        else {
		        	cancel();
		        }
		        count++;
		    }
		}.runTaskTimer(plugin, 10L, 50L);
	}
	
	
}
