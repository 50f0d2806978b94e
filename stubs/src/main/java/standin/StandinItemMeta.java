// Stand-in for the Bukkit server's item meta: a display name and lore.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.meta.ItemMeta;

/**
 * Unlike Bukkit's item meta, this holds only a display name and lore, with no enchantments.
 */
public class StandinItemMeta implements ItemMeta {
	private String displayName;
	private List<String> lore;

	public StandinItemMeta(ItemMeta from) {
		if (from == null) {return;}
		displayName = from.getDisplayName();
		setLore(from.getLore());
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StandinItemMeta && Objects.equals(displayName, ((StandinItemMeta) o).displayName)
				&& Objects.equals(lore, ((StandinItemMeta) o).lore);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore);
	}
}
