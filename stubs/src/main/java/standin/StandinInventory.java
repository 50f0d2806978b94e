// Stand-in for the Bukkit server's player inventory: 36 slots, the first one in hand.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinInventory implements PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	ItemStack getItemInHand() {
		return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
	}

	// each item joins a similar stack, else takes the first empty slot; what finds no room is returned
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int empty = -1;
			int similar = -1;
			for (int s = slots.length - 1; s >= 0; s--) {
				if (slots[s] == null) {
					empty = s;
				} else if (slots[s].isSimilar(items[i])) {
					similar = s;
				}
			}
			if (similar >= 0) {
				slots[similar].setAmount(slots[similar].getAmount() + items[i].getAmount());
			} else if (empty >= 0) {
				slots[empty] = items[i].clone();
			} else {
				left.put(i, items[i]);
			}
		}
		return left;
	}

	// takes each item's amount from the similar stacks; what is not found is returned
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (!items[i].isSimilar(slots[s])) {continue;}
				int taken = Math.min(amount, slots[s].getAmount());
				amount -= taken;
				slots[s].setAmount(slots[s].getAmount() - taken);
				if (slots[s].getAmount() == 0) {
					slots[s] = null;
				}
			}
			if (amount > 0) {
				ItemStack rest = items[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	public boolean containsAtLeast(ItemStack item, int amount) {
		for (ItemStack slot : slots) {
			if (item.isSimilar(slot)) {
				amount -= slot.getAmount();
			}
		}
		return amount <= 0;
	}
}
