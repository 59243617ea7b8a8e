package me.lanrarix.lobby.listeners;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import me.lanrarix.lobby.Main;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Reads the BungeeCord proxy's answers; the answer to Main.requestName's "GetServer" becomes
 * Main.servername, which %server% shows.
 */
public class LobbyMessageListener implements PluginMessageListener {

	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		// Messages on any other channel are ignored.
		if (!channel.equals("BungeeCord"))
			return;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
			// The first string names the subchannel; only a GetServer answer has the server name
			// as its next string.
			if (in.readUTF().equals("GetServer"))
				Main.servername = in.readUTF();
		} catch (Exception ex) {
			// A short or malformed message is printed, not thrown, and Main.servername keeps its
			// value.
			ex.printStackTrace();
		}
	}

}
