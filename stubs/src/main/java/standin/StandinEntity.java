// Stand-in for the Bukkit server's entities: where one is, its velocity (kept as set, no physics) and metadata.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class StandinEntity implements Entity {
	final StandinWorld world;
	private final EntityType type;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private final Map<String, MetadataValue> metadata = new HashMap<String, MetadataValue>();
	private EntityDamageEvent lastDamageCause;
	int ticksLived;
	boolean dead;

	public StandinEntity(StandinWorld world, Location location, EntityType type) {
		this.world = world;
		this.location = location.clone();
		this.type = type;
		world.entities.add(this);
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return world;
	}

	public Server getServer() {
		return world.server;
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public void remove() {
		dead = true;
		world.entities.remove(this);
	}

	public boolean isDead() {
		return dead;
	}

	public int getTicksLived() {
		return ticksLived;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public void setLastDamageCause(EntityDamageEvent event) {
		lastDamageCause = event;
	}

	/**
	 * This stub keeps one value per key whichever plugin sets it, so a later value replaces an
	 * earlier one. Bukkit keeps one value per key and owning plugin.
	 */
	public void setMetadata(String key, MetadataValue value) {
		metadata.put(key, value);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}
}
