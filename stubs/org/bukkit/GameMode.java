// Stand-in for the Spigot 1.10.2 server (stubs/): the game modes.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
}
