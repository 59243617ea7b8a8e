/*
 * Shows a player their connection ping, read from the server's internal player handle and put in
 * place of %ms% in a configurable Action message; console senders get a fixed "0 ms" line.
 */
package me.lanrarix.lobby.commands;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.Action;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class CMD_ping extends LobbyCommand {
	
	/**
	 * The message is stored under "ping.display" in the COMMANDS configuration, with the text
	 * shown as its default.
	 */
	Action ping = new Action("ping.display", "Your ping: %ms% ms!", Configurations.COMMANDS);
	
	public CMD_ping() {
		super("ping", "ping");
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if(!hasPermission(sender)) {
			noPermAction.play((Player) sender);
			return true;
		}
		if(sender instanceof Player) {
			HashMap<String, String> parse = new HashMap<String, String>();
			// The value comes from the v1_10_R1 CraftBukkit handle, so this line depends on that
			// server version.
			parse.put("%ms%", ((CraftPlayer) sender).getHandle().ping + "");
			ping.playAndParseOther((Player) sender, (Player) sender, parse);
		} else {
			System.out.println(Main.prefix + "Your ping: 0 ms!");
		}
		return true;
	}
}
