// Stand-in for the Bukkit 1.7.2 API: only what MoreBows calls.
package org.bukkit.enchantments;

public class EnchantmentWrapper extends Enchantment {
	public EnchantmentWrapper(int id) {
		super(id);
	}
}
