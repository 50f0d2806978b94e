package me.DorbeNia.MoreBows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.Test;

public class BowTest extends PluginTest {

	private void water(Player player) {
		player.getEyeLocation().getBlock().setType(Material.STATIONARY_WATER);
	}

	private List<Entity> bats() {
		List<Entity> bats = new ArrayList<Entity>();
		for (Entity entity : world.getEntities()) {
			if (entity.getType() == EntityType.BAT) {
				bats.add(entity);
			}
		}
		return bats;
	}

	@Test
	public void aquaticBowBoostsInWaterAfterItsCooldown() throws Exception {
		start(null);
		give(steve, "Aquatic");
		// Yaw 30 and pitch 10 give a direction with non-zero x, y and z, so assertVector tests all
		// three components.
		look(steve, 30, 10);
		Vector direction = steve.getLocation().getDirection();
		click(steve, Action.LEFT_CLICK_AIR, null);
		// A click out of water leaves Steve still, which is checked as zero times the direction.
		assertVector(direction, 0, steve.getVelocity());
		water(steve);
		click(steve, Action.LEFT_CLICK_BLOCK, null);
		// In water the click pushes Steve at twice his look direction and gives water breathing
		// and night vision.
		assertVector(direction, 2, steve.getVelocity());
		assertTrue(steve.hasPotionEffect(PotionEffectType.WATER_BREATHING));
		assertTrue(steve.hasPotionEffect(PotionEffectType.NIGHT_VISION));
		// Velocity is reset so the next boost can be measured from zero.
		steve.setVelocity(new Vector(0, 0, 0));
		// 49 ticks after the boost a click does nothing; the 50th tick ends the cooldown.
		ticks(49);
		click(steve, Action.LEFT_CLICK_AIR, null);
		assertVector(direction, 0, steve.getVelocity());
		ticks(1);
		click(steve, Action.LEFT_CLICK_AIR, null);
		assertVector(direction, 2, steve.getVelocity());
	}

	@Test
	public void aquaticBowShootsFasterUnderWater() throws Exception {
		start(null);
		give(steve, "Aquatic");
		look(steve, 30, 10);
		// Out of water the shot goes ahead unchanged.
		assertFalse(shoot(steve).isCancelled());
		water(steve);
		EntityShootBowEvent shot = shoot(steve);
		// Under water the shot is cancelled, and a different arrow, launched by Steve, flies at
		// four times his direction.
		assertTrue(shot.isCancelled());
		List<Entity> entities = world.getEntities();
		// The replacement is taken to be the last entity in the world's list.
		Arrow launched = (Arrow) entities.get(entities.size() - 1);
		assertNotSame(shot.getProjectile(), launched);
		assertSame(steve, launched.getShooter());
		assertVector(steve.getLocation().getDirection(), 4, launched.getVelocity());
	}

	@Test
	public void vampireBowTakesThePlayerToItsBat() throws Exception {
		start(null);
		give(steve, "Vampire");
		look(steve, 30, 10);
		Location eye = steve.getEyeLocation();
		click(steve, Action.LEFT_CLICK_AIR, null);
		Entity bat = bats().get(0);
		// A click spawns a bat exactly at Steve's eye location.
		assertEquals(eye, bat.getLocation());
		ticks(19);
		click(steve, Action.LEFT_CLICK_AIR, null);
		// A second click 19 ticks later spawns no other bat.
		assertEquals(1, bats().size());
		ticks(1);
		// At tick 20 the bat is dead, and Steve stands at his old eye position facing the same
		// way.
		assertTrue(bat.isDead());
		assertEquals(0, steve.getLocation().distance(eye), 1e-9);
		assertVector(eye.getDirection(), 1, steve.getLocation().getDirection());
		ticks(30);
		click(steve, Action.LEFT_CLICK_AIR, null);
		assertEquals(1, bats().size());
	}

	@Test
	public void vampireArrowDrainsWhatItHits() throws Exception {
		start(null);
		give(steve, "Vampire");
		Entity arrow = shoot(steve).getProjectile();
		assertTrue(arrow.hasMetadata("vampire"));
		LivingEntity cow = (LivingEntity) world.spawnEntity(new Location(world, 5, 64, 5), EntityType.COW);
		// Steve starts at 12 health so that his gains can be seen.
		steve.setHealth(12);
		server.callEvent(new EntityDamageByEntityEvent(arrow, cow, DamageCause.PROJECTILE, 0));
		ticks(10);
		// Within 10 ticks of the hit the cow loses one health and Steve gains one; the next drain
		// comes at tick 60 after the hit, not at 59.
		assertEquals(19, cow.getHealth(), 0);
		assertEquals(13, steve.getHealth(), 0);
		ticks(49);
		assertEquals(19, cow.getHealth(), 0);
		ticks(1);
		assertEquals(18, cow.getHealth(), 0);
		LivingEntity bitten = (LivingEntity) world.spawnEntity(new Location(world, 6, 64, 5), EntityType.COW);
		server.callEvent(new EntityDamageByEntityEvent(shoot(steve).getProjectile(), bitten, DamageCause.PROJECTILE, 0));
		ticks(1000);
		// After 1000 more ticks both cows rest at 10 health and Steve at 19.
		assertEquals(10, cow.getHealth(), 0);
		assertEquals(10, bitten.getHealth(), 0);
		assertEquals(19, steve.getHealth(), 0);
	}

	@Test
	public void disabledBowsAndPermissions() throws Exception {
		// With both bows disabled the Aquatic shot is not cancelled, the Vampire arrow gets no
		// tag, a click spawns no bat, and each player is told the bow is disabled.
		start("Aquatic-bow:\n  using: false\nVampire-bow:\n  using: false\n");
		give(steve, "Aquatic");
		water(steve);
		give(alex, "Vampire");
		assertFalse(shoot(steve).isCancelled());
		assertEquals(ChatColor.RED + "This bow is disabled", last(steve));
		assertFalse(shoot(alex).getProjectile().hasMetadata("vampire"));
		assertEquals(ChatColor.RED + "This bow is disabled", last(alex));
		click(alex, Action.LEFT_CLICK_AIR, null);
		assertEquals(0, bats().size());

		// The second server runs in the same folder and reads the new config text.
		server.disable();
		start("Permissions:\n  activated: true\nAquatic-bow:\n  using: true\nVampire-bow:\n  using: true\n");
		give(steve, "Aquatic");
		water(steve);
		give(alex, "Vampire");
		assertFalse(shoot(steve).isCancelled());
		assertEquals(ChatColor.RED + "You dont have the permissions to use this bow. [morebows.bows.aquatic]", last(steve));
		assertFalse(shoot(alex).getProjectile().hasMetadata("vampire"));
		assertEquals(ChatColor.RED + "You dont have the permissions to use this bow. [morebows.bows.vampire]", last(alex));
		click(alex, Action.LEFT_CLICK_AIR, null);
		assertEquals(0, bats().size());
		// As ops both players pass the permission checks, so both bows work again.
		steve.setOp(true);
		alex.setOp(true);
		assertTrue(shoot(steve).isCancelled());
		assertTrue(shoot(alex).getProjectile().hasMetadata("vampire"));
		click(alex, Action.LEFT_CLICK_AIR, null);
		assertEquals(1, bats().size());
	}
}
