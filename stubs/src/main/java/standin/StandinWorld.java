// Stand-in for a Bukkit server's world: blocks kept by coordinate (AIR where none was set), entities, the time of day.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class StandinWorld implements World {
	final StandinServer server;
	private final String name;
	private final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();
	final List<Entity> entities = new ArrayList<Entity>();
	private long time;

	public StandinWorld(StandinServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(Location location) {
		return new StandinBlock((int) Math.floor(location.getX()), (int) Math.floor(location.getY()),
				(int) Math.floor(location.getZ()));
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time % 24000;
	}

	/**
	 * Only ZOMBIE becomes a monster here. Any other type, even one that is not living, gives a
	 * plain living entity, unlike Bukkit, which spawns the kind named.
	 */
	public Entity spawnEntity(Location location, EntityType type) {
		if (type == EntityType.ZOMBIE) {
			return new StandinLiving.Monster(this, location, type);
		}
		return new StandinLiving(this, location, type);
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	/**
	 * Sounds and effects only go to the server's log here, where Bukkit plays them to nearby
	 * players.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.log("sound " + sound + " at " + where(location));
	}

	public void playEffect(Location location, Effect effect, int data) {
		server.log("effect " + effect + " " + data + " at " + where(location));
	}

	private String where(Location l) {
		return String.format("%.1f %.1f %.1f", l.getX(), l.getY(), l.getZ());
	}

	// a tick: the day goes on and the entities age
	void tick() {
		setTime(time + 1);
		for (Entity entity : entities) {
			((StandinEntity) entity).ticksLived++;
		}
	}

	private class StandinBlock implements Block {
		private final List<Integer> at;

		StandinBlock(int x, int y, int z) {
			at = Arrays.asList(x, y, z);
		}

		public World getWorld() {
			return StandinWorld.this;
		}

		public Location getLocation() {
			return new Location(StandinWorld.this, at.get(0), at.get(1), at.get(2));
		}

		public Material getType() {
			Material type = blocks.get(at);
			return type == null ? Material.AIR : type;
		}

		public int getTypeId() {
			return getType().getId();
		}

		public void setType(Material type) {
			blocks.put(at, type);
		}
	}
}
