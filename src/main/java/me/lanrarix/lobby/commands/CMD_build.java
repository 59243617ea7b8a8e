/*
 * Toggles whether a player's name is in the shared Main.build set. With no arguments a player
 * toggles their own entry. With one argument, a sender who also holds the buildOther permission
 * toggles an online player's entry, and both sides get a message. Any other argument count shows
 * the usage. Toggling removes the name if present and adds it otherwise, so running it twice
 * restores the original state.
 */
package me.lanrarix.lobby.commands;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.PermSet;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_build extends LobbyCommand {

	Action ownSuccess = new Action("Commands.build.success.own", "Your buildmode has been changed: %buildmode%",
			Configurations.COMMANDS);
	Action successOther_sender = new Action("Commands.build.success.other.sender",
			"You have changed the buildmode of %name%: %buildmode%", Configurations.COMMANDS);
	Action successOther_other = new Action("Commands.build.success.other.other",
			"Your buildmode has been changed: %buildmode%", Configurations.COMMANDS);

	PermSet buildOther = new PermSet("Commands.build.other.permission", "Lobby.buildother", Configurations.COMMANDS);

	public CMD_build() {
		super("build", "build");
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (hasPermission(sender)) {
			// The argument count chooses the mode: 0 for self, 1 for another player.
			if (args.length == 0) {
				if (sender instanceof Player) {
					if (Main.build.contains(sender.getName())) {
						Main.build.remove(sender.getName());
					} else {
						Main.build.add(sender.getName());
					}
					ownSuccess.play((Player) sender);
				} else {
					// Console senders get this text on standard output, not through sendMessage.
					System.out.println("§cOnly players can change their buildmode!");
				}
			} else if (args.length == 1) {
				if (buildOther.hasPermission(sender)) {
					// The entry is the real name that Bukkit's name lookup finds for the argument.
					if (Bukkit.getPlayer(args[0]) != null) {
						if (Main.build.contains(Bukkit.getPlayer(args[0]).getName())) {
							Main.build.remove(Bukkit.getPlayer(args[0]).getName());
						} else {
							Main.build.add(Bukkit.getPlayer(args[0]).getName());
						}
						if (sender instanceof Player) {
							// The sender's message is parsed against the target player, not the
							// sender.
							successOther_sender.playAndParseOther((Player) sender, Bukkit.getPlayer(args[0]));
						} else {
							successOther_sender.sendConsole(Bukkit.getPlayer(args[0]));
						}
						successOther_other.play(Bukkit.getPlayer(args[0]));
					} else {
						sender.sendMessage("§cError: Player not online!");
					}
				} else {
					noPermAction.play((Player) sender);
				}
			} else {
				sender.sendMessage(Main.prefix + "/" + getUsage() + " [Player]");
			}
		} else {
			noPermAction.play((Player) sender);
		}
		return true;
	}

}
