// Stand-in for the Spigot 1.10.2 server (stubs/): an event of an entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
	private final Entity entity;

	protected EntityEvent(Entity entity) {
		this.entity = entity;
	}

	public final Entity getEntity() {
		return entity;
	}
}
