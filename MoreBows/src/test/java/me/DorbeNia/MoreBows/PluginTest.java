package me.DorbeNia.MoreBows;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.util.Vector;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandinPlayer;
import standin.StandinServer;

// MoreBows enabled by the stand-in server from its plugin.yml, with the players Steve and Alex online
public abstract class PluginTest {
	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so saved files never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StandinServer server;
	MoreBows plugin;
	World world;
	StandinPlayer steve;
	StandinPlayer alex;

	// config replaces the plugin's own config.yml when not null
	void start(String config) throws Exception {
		if (config != null) {
			File file = new File(folder.getRoot(), "plugins/MoreBows/config.yml");
			// mkdirs creates plugins/MoreBows on a first start and does nothing when it exists.
			file.getParentFile().mkdirs();
			// The file is written before the server exists, so the plugin reads it on enable and
			// saveDefaultConfig leaves it as it is.
			Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		server = new StandinServer(folder.getRoot());
		plugin = (MoreBows) server.enable(getClass().getClassLoader());
		world = server.getWorld("world");
		steve = server.join("Steve");
		alex = server.join("Alex");
	}

	void give(Player player, String item) {
		// The player is also the sender, so the "Gave" message lands in their own chat.
		server.dispatchCommand(player, "mbgive " + player.getName() + " " + item);
	}

	void ticks(int count) {
		for (int i = 0; i < count; i++) {
			server.tick();
		}
	}

	Block block(double x, double y, double z) {
		return world.getBlockAt(new Location(world, x, y, z));
	}

	void look(Player player, float yaw, float pitch) {
		Location at = player.getLocation();
		// Position is kept; only yaw and pitch change.
		player.teleport(new Location(world, at.getX(), at.getY(), at.getZ(), yaw, pitch));
	}

	void click(Player player, Action action, Block block) {
		server.callEvent(new PlayerInteractEvent(player, action, block));
	}

	EntityShootBowEvent shoot(Player player) {
		// The arrow is launched first and becomes the event's projectile; callers check whether
		// the event was cancelled, or read its projectile.
		EntityShootBowEvent event = new EntityShootBowEvent(player, player.launchProjectile(Arrow.class));
		server.callEvent(event);
		return event;
	}

	String last(StandinPlayer player) {
		// Fails with an index error if the player has no chat yet.
		return player.chat.get(player.chat.size() - 1);
	}

	// how often Alex has read that Steve earned the achievement
	int heard(String achievement) {
		// The match is exact, colors included, so any change to the broadcast text breaks every
		// count.
		return Collections.frequency(alex.chat, ChatColor.YELLOW + "Steve" + ChatColor.WHITE
				+ " has just earned the Morebows achievement " + ChatColor.GREEN + "[" + achievement + "]");
	}

	static void assertVector(Vector expected, double times, Vector actual) {
		// Each component must be within 1e-6; times 0 checks for a zero vector, as for a boost
		// that did not happen.
		assertEquals(expected.getX() * times, actual.getX(), 1e-6);
		assertEquals(expected.getY() * times, actual.getY(), 1e-6);
		assertEquals(expected.getZ() * times, actual.getZ(), 1e-6);
	}
}
