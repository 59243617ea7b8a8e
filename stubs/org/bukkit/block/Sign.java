// Stand-in for the Spigot 1.10.2 server (stubs/): the state of a sign block; its lines are kept by the world.
package org.bukkit.block;

public class Sign {
	private final Block block;

	public Sign(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
