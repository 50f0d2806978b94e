// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandinItemMeta;

public class ItemStack implements Cloneable {
	private final Material type;
	private int amount;
	private StandinItemMeta meta = new StandinItemMeta(null);
	private final Map<Enchantment, Integer> enchantments = new HashMap<Enchantment, Integer>();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	// a copy: changes count once set back with setItemMeta
	public ItemMeta getItemMeta() {
		return new StandinItemMeta(meta);
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = new StandinItemMeta(itemMeta);
		return true;
	}

	public boolean hasItemMeta() {
		return !meta.equals(new StandinItemMeta(null));
	}

	/**
	 * The meta is left untouched here, unlike Bukkit, which records the enchantment in the item's
	 * meta.
	 */
	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	// the same item, whatever the amount
	public boolean isSimilar(ItemStack o) {
		return o != null && type == o.type && meta.equals(o.meta) && enchantments.equals(o.enchantments);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta, enchantments);
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.meta = meta;
		copy.enchantments.putAll(enchantments);
		return copy;
	}
}
