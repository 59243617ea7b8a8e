// Stand-in for the Spigot 1.10.2 server (stubs/): the player swaps the items of its hands.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerSwapHandItemsEvent extends PlayerEvent {
	public PlayerSwapHandItemsEvent(Player player) {
		super(player);
	}
}
