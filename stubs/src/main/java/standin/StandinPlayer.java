// Stand-in for the Bukkit server's online player: no client; what it is sent stays in its chat.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandinPlayer extends StandinLiving implements Player {
	private final String name;
	private boolean op;
	private final StandinInventory inventory = new StandinInventory();
	public final List<String> chat = new ArrayList<String>();

	public StandinPlayer(StandinWorld world, Location location, String name) {
		super(world, location, EntityType.PLAYER);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void sendMessage(String message) {
		chat.add(message);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	// no permission is declared, so only an op has one
	public boolean hasPermission(String name) {
		return op;
	}

	public StandinInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void updateInventory() {
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		world.playSound(location, sound, volume, pitch);
	}
}
