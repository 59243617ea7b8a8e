// Stand-in for the Spigot 1.10.2 server (stubs/): a player drops the held item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerEvent {
	public PlayerDropItemEvent(Player player) {
		super(player);
	}
}
