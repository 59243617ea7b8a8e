// Stand-in for the Spigot 1.10.2 server (stubs/): the server side of a player: its ping and its connection.
package net.minecraft.server.v1_10_R1;

import org.bukkit.entity.Player;

public class EntityPlayer {
	/** The client is on this machine, so its round trip takes no measurable time. */
	public int ping = 0;
	public final PlayerConnection playerConnection;

	public EntityPlayer(Player player) {
		playerConnection = new PlayerConnection(player);
	}
}
