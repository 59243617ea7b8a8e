// Stand-in for the Spigot 1.10.2 server (stubs/): the meta of a skull item, with its owner.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
	private String owner;

	public String getOwner() {
		return owner;
	}

	public boolean setOwner(String owner) {
		// Always true here, unlike Bukkit, which refuses owner names over 16 characters.
		this.owner = owner;
		return true;
	}

	@Override
	public String toString() {
		return super.toString() + (owner == null ? "" : " owner=" + owner);
	}
}
