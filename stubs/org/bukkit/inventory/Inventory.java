// Stand-in for the Spigot 1.10.2 server (stubs/): a chest-like inventory, or a player's own.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] items;
	private final String name;

	public Inventory(int size, String name) {
		this.items = new ItemStack[size];
		this.name = name;
	}

	public int getSize() {
		return items.length;
	}

	public String getName() {
		return name;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	/** Puts the item into the first empty slot; false when there is none. */
	public boolean addItem(ItemStack item) {
		// Bukkit's addItem merges into partial stacks and returns a map of leftovers.
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				items[i] = item;
				return true;
			}
		}
		return false;
	}

	public void clear() {
		java.util.Arrays.fill(items, null);
	}

	/** The stand-in's players wear no armour, so there is none to set or clear. */
	public void setArmorContents(ItemStack[] armor) {
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(name + " (" + items.length + " slots)");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				b.append(" | ").append(i).append(": ").append(items[i]);
			}
		}
		return b.toString();
	}
}
