// Stand-in for the Spigot 1.10.2 server (stubs/): an entity in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * getTicksLived always gives 1, and setVelocity, setGlowing and setGravity do nothing here, while
 * Bukkit counts ticks and applies those changes.
 */
public class Entity {
	private final int id;
	private final EntityType type;
	protected Location location;
	private String customName;
	private int fireTicks;
	private float fallDistance;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
		this.id = location.getWorld().nextEntityId();
	}

	public EntityType getType() {
		return type;
	}

	public int getEntityId() {
		return id;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	public void setVelocity(Vector v) {
	}

	public void remove() {
		getWorld().removeEntity(this);
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	public int getMaxFireTicks() {
		return 20;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setFallDistance(float fallDistance) {
		this.fallDistance = fallDistance;
	}

	public int getTicksLived() {
		return 1;
	}

	public void setGlowing(boolean glowing) {
	}

	public void setGravity(boolean gravity) {
	}

	@Override
	public String toString() {
		return type + " #" + id;
	}
}
