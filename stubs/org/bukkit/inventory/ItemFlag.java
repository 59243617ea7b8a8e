// Stand-in for the Spigot 1.10.2 server (stubs/): flags that hide parts of an item's tooltip.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_DESTROYS, HIDE_PLACED_ON, HIDE_POTION_EFFECTS;
}
