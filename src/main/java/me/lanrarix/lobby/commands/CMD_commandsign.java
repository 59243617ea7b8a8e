/*
 * Puts a player into or out of a sign-click mode by recording their name, paired with the given
 * argument, in the shared static click map. Running it with one argument while already in the mode
 * cancels it and ignores the new argument. Otherwise the name-to-argument pair is stored and the
 * enable message is shown.
 */
package me.lanrarix.lobby.commands;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.Action;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CMD_commandsign extends LobbyCommand {

	Action enable = new Action("commandsign.enableClickMode", "CommandSign: Please click on a sign",
			Configurations.COMMANDS);
	Action disable = new Action("commandsign.disableClickMode", "CommandSign: Cancelled!", Configurations.COMMANDS);

	public static HashMap<String, String> click = new HashMap<>();

	public CMD_commandsign() {
		super("csign", "commandsign");
		FileConfiguration cfg = Configurations.COMMANDS.getConfig();
		// Registers a default for cancelling clicks on a wrong block; this constructor does not
		// save the config.
		cfg.addDefault("commandsign.onWrongBlockClick.cancel", true);
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (hasPermission(sender)) {
			if (sender instanceof Player) {
				if (args.length == 1) {
					if (click.containsKey(sender.getName())) {
						click.remove(sender.getName());
						disable.play((Player) sender);
					} else {
						click.put(sender.getName(), args[0]);
						enable.play((Player) sender);
					}
				} else {
					sender.sendMessage(Main.prefix + "/" + getUsage() + " [Name]");
					return true;
				}
			} else {
				sender.sendMessage(Main.prefix + "Only players can execute this command");
			}
		} else {
			noPermAction.play((Player) sender);
		}
		return true;
	}
}
