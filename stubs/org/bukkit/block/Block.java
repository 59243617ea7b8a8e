// Stand-in for the Spigot 1.10.2 server (stubs/): a block position of the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	public void setType(Material m) {
		world.setType(x, y, z, m);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** A Sign for sign blocks, otherwise the block itself. */
	public Object getState() {
		return getType() == Material.SIGN_POST || getType() == Material.WALL_SIGN ? new Sign() : this;
	}

	@Override
	public String toString() {
		return getType() + " at " + x + " " + y + " " + z;
	}
}
