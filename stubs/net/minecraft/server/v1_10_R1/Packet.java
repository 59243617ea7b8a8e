// Stand-in for the Spigot 1.10.2 server (stubs/): a packet that the server sends to a player's client, printed by what the client shows.
package net.minecraft.server.v1_10_R1;

public abstract class Packet {
	/** Where the client shows it, as printed after the player's name: "actionbar", "title"... */
	abstract String shownAs();

	abstract String text();
}
