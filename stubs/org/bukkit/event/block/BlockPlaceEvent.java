// Stand-in for the Spigot 1.10.2 server (stubs/): a player has placed a block (it is already there while the event runs).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Block block, Player player) {
		super(block, player);
	}
}
