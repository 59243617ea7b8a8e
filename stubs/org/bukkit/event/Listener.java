// Stand-in for the Spigot 1.10.2 server (stubs/): a class with event handlers.
package org.bukkit.event;

public interface Listener {
}
