// Stand-in for the Bukkit server that loads plugins: plugin.yml, events, a scheduler driven by ticks,
// the world "world", online players and plugin commands. No network, no client, no physics.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, PluginManager, BukkitScheduler {
	private final File folder;
	private final StandinWorld world = new StandinWorld(this, "world");
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();
	private final List<Task> tasks = new ArrayList<Task>();
	private final List<StandinPlayer> players = new ArrayList<StandinPlayer>();
	private long currentTick;
	private int lastTaskId;

	// a server whose plugins keep their files in folder/plugins
	public StandinServer(File folder) {
		this.folder = folder;
		new File(folder, "plugins").mkdirs();
		Bukkit.setServer(this);
	}

	public void log(String message) {
		System.out.println("[Server] " + message.replaceAll("\u00a7.", ""));
	}

	// loads the plugin that plugin.yml names in the loader's class path, enables it and fires PluginEnableEvent
	@SuppressWarnings("unchecked")
	public JavaPlugin enable(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
		plugin.init(this, new File(folder, "plugins" + File.separator + name), loader);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null) {
			for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
				PluginCommand pluginCommand = new PluginCommand(command.getKey(), plugin);
				// A missing usage becomes the text null, whereas Bukkit defaults to a slash and
				// the command name.
				pluginCommand.setUsage(String.valueOf(command.getValue().get("usage")));
				commands.put(command.getKey().toLowerCase(), pluginCommand);
			}
		}
		log("Enabling " + name + " v" + description.get("version"));
		plugin.onEnable();
		plugins.put(name, plugin);
		callEvent(new PluginEnableEvent());
		return plugin;
	}

	// fires PluginDisableEvent and disables each plugin, so that they save their files
	public void disable() {
		// Plugins are disabled in the order they were enabled, while Bukkit goes in reverse, and
		// handlers and tasks are dropped only after the last one, not per plugin.
		for (Map.Entry<String, JavaPlugin> plugin : plugins.entrySet()) {
			log("Disabling " + plugin.getKey());
			callEvent(new PluginDisableEvent());
			plugin.getValue().onDisable();
		}
		plugins.clear();
		handlers.clear();
		tasks.clear();
	}

	/**
	 * No join event is fired, unlike a player joining a Bukkit server.
	 */
	public StandinPlayer join(String name) {
		StandinPlayer player = new StandinPlayer(world, new Location(world, 0.5, 64, 0.5), name);
		players.add(player);
		return player;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public World getWorld(String name) {
		// Exact case here, where Bukkit's lookup ignores case.
		return world.getName().equals(name) ? world : null;
	}

	public Player getPlayerExact(String name) {
		for (StandinPlayer player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public int broadcastMessage(String message) {
		for (StandinPlayer player : players) {
			player.sendMessage(message);
		}
		log(message);
		return players.size();
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * The plugin argument is ignored: handlers are tied to no plugin, and nothing refuses a plugin
	 * that is not enabled, as Bukkit does.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new AbstractMap.SimpleEntry<Listener, Method>(listener, method));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
	}

	// each handler whose parameter accepts the event, in priority order; a failing one is logged
	public void callEvent(Event event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (!handler.getValue().getParameterTypes()[0].isInstance(event)) {continue;}
			try {
				handler.getValue().invoke(handler.getKey(), event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				log("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getValue());
				e.printStackTrace();
			}
		}
	}

	private Task schedule(Runnable task, long delay, long period) {
		Task scheduled = new Task(++lastTaskId, task, currentTick + Math.max(1, delay), period);
		tasks.add(scheduled);
		return scheduled;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0).id;
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	public void cancelTask(int taskId) {
		tasks.removeIf(task -> task.id == taskId);
	}

	// a tick: the tasks that are due run, then the world goes on
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.due > currentTick || !tasks.contains(task)) {continue;}
			if (task.period > 0) {
				task.due += task.period;
			} else {
				tasks.remove(task);
			}
			try {
				task.run.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		world.tick();
	}

	private static class Task implements BukkitTask {
		final int id;
		final Runnable run;
		long due;
		final long period;

		Task(int id, Runnable run, long due, long period) {
			this.id = id;
			this.run = run;
			this.due = due;
			this.period = period;
		}

		public int getTaskId() {
			return id;
		}
	}
}
