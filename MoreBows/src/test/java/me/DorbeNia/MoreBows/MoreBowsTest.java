/*
 * Checks what the plugin carries across a disable and a new enable, and the /mbgive command. The
 * first test confirms the four data files exist after the first enable. It then crafts a bow,
 * fires 499 shots and places a target before disabling. Next it appends a target line for an
 * unloaded world and enables again in the same folder. The craft is not announced again, the 500th
 * shot is, and the target still scores. The second test gives each item to a new player and checks
 * the messages, the held item, usage and tab completion.
 */
package me.DorbeNia.MoreBows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.Test;

import standin.StandinPlayer;

public class MoreBowsTest extends PluginTest {

	@Test
	public void keepsAchievementsShotsAndTargetsFromDisableToEnable() throws Exception {
		start(null);
		for (String file : new String[] { "config.yml", "achievements.txt", "shots.txt", "targets.txt" }) {
			// The files are expected right after the first enable, before any event.
			assertTrue(file, new File(folder.getRoot(), "plugins/MoreBows/" + file).exists());
		}
		server.callEvent(new CraftItemEvent(() -> new ItemStack(Material.BOW), steve));
		for (int i = 0; i < 499; i++) {
			shoot(steve);
		}
		give(steve, "Target");
		// A right click on block 0, 63, 5 places the target with its wool at 0, 65, 5.
		click(steve, Action.RIGHT_CLICK_BLOCK, block(0, 63, 5));
		server.disable();
		// a target in a world that is not loaded
		File targets = new File(folder.getRoot(), "plugins/MoreBows/targets.txt");
		// The appended line has the shape the plugin saves, world name and coordinates joined by |
		// then ",sTarget", as checked at the end.
		Files.write(targets.toPath(), "nether|3.0|70.0|3.0,sTarget\n".getBytes(), StandardOpenOption.APPEND);

		start(null);
		server.callEvent(new CraftItemEvent(() -> new ItemStack(Material.BOW), steve));
		// The craft was recorded before the restart, so it is not announced again.
		assertEquals(0, heard("Time to Shoot!"));
		shoot(steve);
		// The 499 shots carried over, so this one is the 500th.
		assertEquals(1, heard("500 Shots."));
		// the world itself is not kept by the stand-in: put the target's wool back
		block(0, 65, 5).setType(Material.WOOL);
		Arrow arrow = steve.launchProjectile(Arrow.class);
		arrow.teleport(new org.bukkit.Location(world, 0.5, 65.5, 4.5));
		arrow.setVelocity(new Vector(0, 0, 1));
		server.callEvent(new ProjectileHitEvent(arrow));
		assertEquals(ChatColor.YELLOW + "10", last(steve));
		server.disable();
		// On disable the placed target is still saved, at its wool block 0, 65, 5, though a line
		// for an unloaded world was appended.
		assertTrue(new String(Files.readAllBytes(targets.toPath())).contains("world|0.0|65.0|5.0,sTarget"));
	}

	@Test
	public void mbgiveGivesTheNamedItem() throws Exception {
		start(null);
		// The keys vary in case to show that matching ignores it.
		String[][] items = { { "aquatic", "Aquatic Bow", ChatColor.AQUA + "Spirit of Poseidon" },
				{ "VAMPIRE", "Vampire Bow", ChatColor.DARK_RED + "Voracious bloodthirst" },
				{ "Target", "Small Target", ChatColor.GRAY + "rightclick to place" } };
		for (String[] item : items) {
			// A new player has an empty inventory, so the given item is the one held.
			StandinPlayer player = server.join("Player" + item[0]);
			assertTrue(server.dispatchCommand(steve, "mbgive " + player.getName() + " " + item[0]));
			assertEquals(ChatColor.GREEN + "Gave " + item[1] + " to " + player.getName() + ".", last(steve));
			ItemStack held = player.getItemInHand();
			assertEquals(item[0].equals("Target") ? Material.LEATHER : Material.BOW, held.getType());
			assertEquals(item[1], held.getItemMeta().getDisplayName());
			assertEquals(Arrays.asList(item[2]), held.getItemMeta().getLore());
		}
		server.dispatchCommand(steve, "mbgive Steve Sword");
		assertEquals(ChatColor.RED + "Unknown item Sword. Items: [Aquatic, Vampire, Target]", last(steve));
		server.dispatchCommand(steve, "mbgive Nobody Aquatic");
		assertEquals(ChatColor.RED + "Player Nobody is not online.", last(steve));
		// The failed commands gave Steve nothing.
		assertEquals(Material.AIR, steve.getItemInHand().getType());
		server.dispatchCommand(steve, "mbgive Steve");
		// With one argument onCommand returns false, so the command's usage is sent.
		assertEquals("/mbgive <player> <item>", last(steve));
		// Completing the second argument, "aq" matches only Aquatic.
		assertEquals(Arrays.asList("Aquatic"),
				server.getPluginCommand("mbgive").tabComplete(steve, "mbgive", new String[] { "Steve", "aq" }));
	}
}
