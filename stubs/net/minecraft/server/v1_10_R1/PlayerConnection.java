// Stand-in for the Spigot 1.10.2 server (stubs/): the connection to a player's client; what it sends is printed as the client shows it.
package net.minecraft.server.v1_10_R1;

import org.bukkit.entity.Player;

public class PlayerConnection {
	private final Player player;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		System.out.println("[" + player.getName() + " " + packet.shownAs() + "] " + packet.text());
	}
}
