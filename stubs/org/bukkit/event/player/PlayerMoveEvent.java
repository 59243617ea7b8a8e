// Stand-in for the Spigot 1.10.2 server (stubs/): a player moves; it is still at its old place while the event runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
