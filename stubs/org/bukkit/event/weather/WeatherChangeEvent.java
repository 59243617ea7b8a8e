// Stand-in for the Spigot 1.10.2 server (stubs/): the weather of a world is about to change.
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event {
	private final World world;
	private final boolean to;

	public WeatherChangeEvent(World world, boolean to) {
		this.world = world;
		this.to = to;
	}

	public World getWorld() {
		return world;
	}

	/** True when it starts to rain. */
	public boolean toWeatherState() {
		return to;
	}
}
