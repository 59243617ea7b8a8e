// Stand-in for the Spigot 1.10.2 server (stubs/): the kinds of interaction.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR, PHYSICAL;
}
