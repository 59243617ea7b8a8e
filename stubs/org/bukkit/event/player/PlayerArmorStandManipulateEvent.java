// Stand-in for the Spigot 1.10.2 server (stubs/): the player changes an armour stand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerArmorStandManipulateEvent extends PlayerEvent {
	public PlayerArmorStandManipulateEvent(Player player) {
		super(player);
	}
}
