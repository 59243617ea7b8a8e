// Stand-in for the Spigot 1.10.2 server (stubs/): an item's name, lore, flags, enchantments and unbreakable state.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private boolean unbreakable;

	public class Spigot {
		public void setUnbreakable(boolean b) {
			unbreakable = b;
		}

		public boolean isUnbreakable() {
			return unbreakable;
		}
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
	}

	public void addItemFlags(ItemFlag... add) {
		for (ItemFlag f : add) {
			flags.add(f);
		}
	}

	public boolean hasItemFlag(ItemFlag flag) {
		return flags.contains(flag);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<>(enchants);
	}

	/**
	 * Stores any level and always returns true, unlike Bukkit, which refuses a level above the
	 * maximum when the restriction is kept and returns whether the meta changed.
	 */
	public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
		enchants.put(e, level);
		return true;
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta m = (ItemMeta) super.clone();
			m.flags = EnumSet.copyOf(flags);
			m.enchants = new LinkedHashMap<>(enchants);
			return m;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return (displayName == null ? "" : " '" + displayName + "'") + (lore == null ? "" : " lore=" + lore)
				+ (unbreakable ? " unbreakable" : "") + (flags.isEmpty() ? "" : " " + flags)
				+ (enchants.isEmpty() ? "" : " " + enchants);
	}
}
