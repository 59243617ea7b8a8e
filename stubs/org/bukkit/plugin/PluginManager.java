// Stand-in for the Spigot 1.10.2 server (stubs/): registered listeners; an event goes to every handler whose parameter accepts it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
				handlers.add(new Object[] { listener, m });
			}
		}
	}

	public void clear() {
		handlers.clear();
	}

	/** Runs the handlers in registration order, then prints "(cancelled)" if one cancelled the event. */
	public <T extends Event> T callEvent(T event) {
		// Handlers run in registration order only, unlike Bukkit, which sorts by priority and
		// honours ignoreCancelled.
		for (Object[] h : new ArrayList<>(handlers)) {
			Method m = (Method) h[1];
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(h[0], event);
				} catch (InvocationTargetException e) {
					System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to "
							+ h[0].getClass().getSimpleName());
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		if (event.isCancelled()) {
			System.out.println("(cancelled)");
		}
		return event;
	}
}
