// Stand-in for the Spigot 1.10.2 server (stubs/): an entity with health; one that is not a player is removed at 0.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	private double health = 20;

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Any value is kept here; Bukkit throws outside 0 to max.
		this.health = health;
		if (health <= 0 && getType() != EntityType.PLAYER) {
			remove();
		}
	}

	public double getMaxHealth() {
		return 20;
	}

	public double getLastDamage() {
		return 0;
	}

	public int getMaximumNoDamageTicks() {
		return 20;
	}

	public int getNoDamageTicks() {
		return 0;
	}

	public int getRemainingAir() {
		return 300;
	}

	public int getMaximumAir() {
		return 300;
	}

	public boolean getRemoveWhenFarAway() {
		return false;
	}

	public double getEyeHeight() {
		return 1.62;
	}

	public void setCollidable(boolean collidable) {
	}
}
