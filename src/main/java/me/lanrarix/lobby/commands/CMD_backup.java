/*
 * Handles a command that starts a backup through BackupManager. When the callback reports the
 * elapsed milliseconds, the backup.success message is sent with %ms% replaced, either to the
 * player who ran the command or to the console.
 */
package me.lanrarix.lobby.commands;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.BackupManager;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.Action;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_backup extends LobbyCommand {

	Action done = new Action("backup.success", "&8[&6Backup&8] &aSuccess (%ms% ms)", Configurations.COMMANDS);
	Main plugin;

	public CMD_backup(Main plugin) {
		super("backup", "backup");
		this.plugin = plugin;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (hasPermission(sender)) {
			BackupManager.backup(plugin, (ms) -> {
				HashMap<String, String> replacements = new HashMap<String, String>();
				replacements.put("%ms%", ms + "");
				if (sender instanceof Player) {
					// The player is passed as both the recipient and the parsed player.
					done.playAndParseOther(((Player) sender), ((Player) sender), replacements);
				} else {
					done.sendConsole(null, replacements);
				}
			});
		} else {
			noPermAction.play((Player) sender);
		}
		return true;
	}

}
