// Stand-in for the Spigot 1.10.2 server (stubs/): an event of a block that a player changes.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
	private final Block block;
	private final Player player;

	protected BlockEvent(Block block, Player player) {
		this.block = block;
		this.player = player;
	}

	public final Block getBlock() {
		return block;
	}

	public final Player getPlayer() {
		return player;
	}
}
