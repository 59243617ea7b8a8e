// Stand-in for the Spigot 1.10.2 server (stubs/): entity types, marked living or not.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM(false), EXPERIENCE_ORB(false), ARROW(false), PRIMED_TNT(false), ITEM_FRAME(false),
	ARMOR_STAND(true), CREEPER(true), SKELETON(true), SPIDER(true), ZOMBIE(true), SLIME(true), ENDERMAN(true),
	PIG(true), SHEEP(true), COW(true), CHICKEN(true), WOLF(true), VILLAGER(true), PLAYER(true);

	private final boolean alive;

	EntityType(boolean alive) {
		this.alive = alive;
	}

	public boolean isAlive() {
		return alive;
	}
}
