/*
 * Toggles flight permission for players. A player with no arguments flips their own allowFlight.
 * With one argument and the flyOther permission, they flip it for an online player, who is told
 * first; the sender then gets a message parsed against that player. Console senders are refused,
 * and more arguments show the usage.
 */
package me.lanrarix.lobby.commands;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.PermSet;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_fly extends LobbyCommand {

	PermSet flyOther = new PermSet("Fly.Other", "Lobby.Fly.Other", Configurations.COMMANDS);

	Action toggle = new Action("Fly.action.self", "Your flymode has been changed: %isallowflight%",
			Configurations.COMMANDS);
	Action toggle_other = new Action("Fly.action.other.other", "Your flymode has been changed: %isallowflight%",
			Configurations.COMMANDS);
	Action toggle_self = new Action("Fly.action.other.self", "You have changed the flymode of %name%: %isallowflight%",
			Configurations.COMMANDS);

	public CMD_fly() {
		super("fly", "fly");

	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (hasPermission(sender)) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (args.length == 0) {
					p.setAllowFlight(!p.getAllowFlight());
					// The message is played after setAllowFlight, so the player it is parsed
					// against already has the new state.
					toggle.play(p);
				} else if (args.length == 1) {
					if (flyOther.hasPermission(sender)) {
						if (Bukkit.getPlayer(args[0]) != null) {
							Bukkit.getPlayer(args[0]).setAllowFlight(!Bukkit.getPlayer(args[0]).getAllowFlight());
							toggle_other.play(Bukkit.getPlayer(args[0]));
							toggle_self.playAndParseOther(p, Bukkit.getPlayer(args[0]));
						} else {
							sender.sendMessage(Main.prefix + "§cError: Player not online!");
						}
					} else {
						noPermAction.play(p);
					}
				} else {
					sender.sendMessage(Main.prefix + "/fly [Player]");
				}
			} else {
				sender.sendMessage(Main.prefix + "You have to be a player!");
			}
		} else {
			noPermAction.play((Player) sender);
		}
		return true;
	}

}
