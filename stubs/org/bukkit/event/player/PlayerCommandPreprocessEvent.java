// Stand-in for the Spigot 1.10.2 server (stubs/): a player types a command line ("/label args"), before it runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
	private final String message;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
