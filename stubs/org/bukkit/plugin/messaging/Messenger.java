// Stand-in for the Spigot 1.10.2 server (stubs/): the plugin message channels, and the incoming listeners.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
	private final Set<String> outgoing = new HashSet<>();
	private final List<Object[]> incoming = new ArrayList<>();

	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
		outgoing.add(channel);
	}

	public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
		incoming.add(new Object[] { channel, listener });
	}

	public boolean isOutgoingChannelRegistered(String channel) {
		// Ignores which plugin registered the channel, unlike Bukkit, which checks per plugin.
		return outgoing.contains(channel);
	}

	/** Hands a message that arrived through the player's connection to the listeners of its channel. */
	public void dispatchIncomingMessage(Player player, String channel, byte[] message) {
		for (Object[] l : incoming) {
			if (l[0].equals(channel)) {
				((PluginMessageListener) l[1]).onPluginMessageReceived(channel, player, message);
			}
		}
	}

	public void clear() {
		outgoing.clear();
		incoming.clear();
	}
}
