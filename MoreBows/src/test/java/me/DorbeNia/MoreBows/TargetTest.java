/*
 * Checks the Small Target item. It covers placing it with a right click on a block, scoring arrows
 * by ring, breaking it, and growing it into a big target from materials in the inventory. hitAt
 * moves a new arrow to z 4.5, gives it velocity (0, 0, 1) and fires a ProjectileHitEvent, so the
 * arrow meets the face at z 5 at the given x and y. Each score reaches Steve as a colored chat
 * message.
 */
package me.DorbeNia.MoreBows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.Test;

public class TargetTest extends PluginTest {

	// an arrow flying north into the target at z 5
	private void hitAt(double x, double y) {
		Arrow arrow = steve.launchProjectile(Arrow.class);
		arrow.teleport(new Location(world, x, y, 4.5));
		arrow.setVelocity(new Vector(0, 0, 1));
		server.callEvent(new ProjectileHitEvent(arrow));
	}

	@Test
	public void smallTargetIsPlacedAndScoresByRings() throws Exception {
		start(null);
		give(steve, "Target");
		block(1, 65, 6).setType(Material.STONE);
		// Stone at 1, 65, 6 leaves too little space, so nothing is placed.
		click(steve, Action.RIGHT_CLICK_BLOCK, block(0, 63, 5));
		assertEquals(ChatColor.RED + "There is not enough space for a target.", last(steve));
		block(1, 65, 6).setType(Material.AIR);
		click(steve, Action.RIGHT_CLICK_BLOCK, block(0, 63, 5));
		assertEquals(ChatColor.GREEN + "Target placed.", last(steve));
		// Clicking block 0, 63, 5 builds the target with wool at 0, 65, 5 and a fence at -1, 64,
		// 6, and uses up the held item.
		assertEquals(Material.WOOL, block(0, 65, 5).getType());
		assertEquals(Material.FENCE, block(-1, 64, 6).getType());
		assertEquals(Material.AIR, steve.getItemInHand().getType());
		hitAt(0.5, 65.5);
		// The centre, 0.5, 65.5, scores 10; x 0.77 scores 5; the corner 0.9, 65.9 scores 0.
		assertEquals(ChatColor.YELLOW + "10", last(steve));
		hitAt(0.77, 65.5);
		assertEquals(ChatColor.BLUE + "5", last(steve));
		hitAt(0.9, 65.9);
		assertEquals(ChatColor.WHITE + "0", last(steve));
		server.callEvent(new BlockBreakEvent(block(0, 65, 5)));
		int read = steve.chat.size();
		hitAt(0.5, 65.5);
		// After the wool is broken, a hit sends no message at all.
		assertEquals(read, steve.chat.size());
	}

	@Test
	public void bigTargetIsBuiltFromASmallOne() throws Exception {
		start(null);
		give(steve, "Target");
		steve.getInventory().addItem(new ItemStack(Material.FENCE, 6), new ItemStack(Material.WOOD, 2),
				new ItemStack(Material.WOOL, 7));
		click(steve, Action.RIGHT_CLICK_BLOCK, block(0, 63, 5));
		// With seven wool, a click on the target's wool adds no message, so the last one is still
		// Target placed.
		click(steve, Action.RIGHT_CLICK_BLOCK, block(0, 65, 5));
		assertEquals(ChatColor.GREEN + "Target placed.", last(steve));
		steve.getInventory().addItem(new ItemStack(Material.WOOL));
		click(steve, Action.RIGHT_CLICK_BLOCK, block(0, 65, 5));
		// An eighth wool is enough, and building uses up every fence, wood and wool.
		assertEquals(ChatColor.GREEN + "Bigger target created.", last(steve));
		for (Material used : new Material[] { Material.FENCE, Material.WOOD, Material.WOOL }) {
			assertFalse(steve.getInventory().containsAtLeast(new ItemStack(used), 1));
		}
		hitAt(0.5, 66.5);
		// The big target scores 10 at 0.5, 66.5 and 1 at -0.5, 65.5.
		assertEquals(ChatColor.YELLOW + "10", last(steve));
		hitAt(-0.5, 65.5);
		assertEquals(ChatColor.WHITE + "1", last(steve));
		server.callEvent(new BlockBreakEvent(block(0, 66, 5)));
		hitAt(-0.5, 65.5);
		// Once one of its blocks is broken, a hit reports the big target as broken.
		assertEquals(ChatColor.BLUE + "Your big target seems to be broken.", last(steve));
	}
}
