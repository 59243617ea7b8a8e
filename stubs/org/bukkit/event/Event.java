// Stand-in for the Spigot 1.10.2 server (stubs/): the base of events; a cancelled event does not take effect.
package org.bukkit.event;

public abstract class Event {
	/**
	 * Every event can be cancelled here, unlike Bukkit, where only events that implement
	 * Cancellable can.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
