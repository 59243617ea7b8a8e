// Stand-in for the Spigot 1.10.2 server (stubs/): where an objective shows.
package org.bukkit.scoreboard;

public enum DisplaySlot {
	BELOW_NAME, PLAYER_LIST, SIDEBAR;
}
