// Stand-in for the Spigot 1.10.2 server (stubs/): a player drops the held item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDropItemEvent extends PlayerEvent {
	private final ItemStack item;

	public PlayerDropItemEvent(Player player, ItemStack item) {
		super(player);
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}
}
