/*
 * Implements /chat with three subcommands: clear the chat, disable it, or enable it by setting the
 * static Chat.enabled flag. The words accepted for each subcommand come from string lists in the
 * commands config. args[0] is checked against Chat.clear.usage, Chat.disable.usage and
 * Chat.enable.usage in that order, and the first list containing it wins. Each subcommand needs
 * its own permission on top of the command's. It announces the change to every online player and
 * the console, then confirms to the sender. No match, including no arguments, shows the
 * unknownUsage message.
 */
package me.lanrarix.lobby.commands;

import java.util.Arrays;

import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.listeners.Chat;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.PermSet;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CMD_chat extends LobbyCommand {

	/**
	 * Field initializers such as the PermSets and the success Actions run before this body, while
	 * the three global Actions and unknown are built here. The usage lists are registered as
	 * defaults so the isClear, isEnable and isDisable checks find them.
	 */
	public CMD_chat() {
		super("chat", "Chat");
		FileConfiguration cfg = Configurations.COMMANDS.getConfig();
		cfg.addDefault("Chat.clear.emptyMessages", 100);
		globalClear = new Action("Chat.clear.globalMessage", "The chat has been cleared by %name%",
				Configurations.COMMANDS);
		globalEnable = new Action("Chat.enable.globalMessage", "The chat has been enabled by %name%",
				Configurations.COMMANDS);
		globalDisable = new Action("Chat.disable.globalMessage", "The chat has been disabled by %name%",
				Configurations.COMMANDS);
		cfg.addDefault("Chat.clear.usage", Arrays.asList("clear"));
		cfg.addDefault("Chat.enable.usage", Arrays.asList("enable", "on"));
		cfg.addDefault("Chat.disable.usage", Arrays.asList("disable", "off"));
		Configurations.COMMANDS.saveConfig();
		unknown = new Action("Chat.unknownUsage", "/chat <enable|disable|clear>", Configurations.COMMANDS);
	}

	PermSet enable = new PermSet("Chat.enable.permission", "Lobby.chat.enable", Configurations.COMMANDS);
	PermSet disable = new PermSet("Chat.disable.permission", "Lobby.chat.disable", Configurations.COMMANDS);
	PermSet clear = new PermSet("Chat.clear.permission", "Lobby.chat.clear", Configurations.COMMANDS);

	Action enable_ac = new Action("Chat.enable.success", "The chat has been enabled!", Configurations.COMMANDS);
	Action disable_ac = new Action("Chat.disable.success", "The chat has been disabled!", Configurations.COMMANDS);
	Action clear_ac = new Action("Chat.clear.success", "The chat has been cleared!", Configurations.COMMANDS);

	Action globalClear;
	Action globalEnable;
	Action globalDisable;
	Action unknown;

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {

		if (hasPermission(sender)) {

			FileConfiguration cfg = Configurations.COMMANDS.getConfig();
			if (isClear(args)) {
				if (clear.hasPermission(sender)) {
					// Every online player receives emptyMessages blank lines; with the default 100
					// and 5 players online that is 500 messages, pushing earlier chat out of view.
					// The limit is re-read from config on each loop check.
					for (int i = 0; i < cfg.getInt("Chat.clear.emptyMessages"); i++) {
						for (Player players : Bukkit.getOnlinePlayers()) {
							players.sendMessage(" ");
						}
					}
					// A player sender is inserted into each announcement as the parsed player, and
					// a console copy is also sent. A console sender uses the console parse with no
					// player.
					if (sender instanceof Player) {
						for (Player players : Bukkit.getOnlinePlayers()) {
							globalClear.playAndParseOther(players, (Player) sender);
						}
						globalClear.sendConsole((Player) sender);
					} else {
						for (Player players : Bukkit.getOnlinePlayers()) {
							globalClear.playAndParseConsole(players, null);
						}
					}
					if (sender instanceof Player) {
						clear_ac.play((Player) sender);
					} else {
						clear_ac.sendConsole(null);
					}
				} else {
					noPermAction.play((Player) sender);
				}
			} else if (isDisable(args)) {
				if (disable.hasPermission(sender)) {
					Chat.enabled = false;
					if (sender instanceof Player) {
						for (Player players : Bukkit.getOnlinePlayers()) {
							globalDisable.playAndParseOther(players, (Player) sender);
						}
						globalDisable.sendConsole((Player) sender);
					} else {
						for (Player players : Bukkit.getOnlinePlayers()) {
							globalDisable.playAndParseConsole(players, null);
						}
					}
					if (sender instanceof Player) {
						disable_ac.play((Player) sender);
					} else {
						disable_ac.sendConsole(null);
					}
				} else {
					noPermAction.play((Player) sender);
				}
			} else if (isEnable(args)) {
				if (enable.hasPermission(sender)) {
					Chat.enabled = true;
					if (sender instanceof Player) {
						for (Player players : Bukkit.getOnlinePlayers()) {
							globalEnable.playAndParseOther(players, (Player) sender);
						}
						globalEnable.sendConsole((Player) sender);
					} else {
						for (Player players : Bukkit.getOnlinePlayers()) {
							globalEnable.playAndParseConsole(players, null);
						}
					}
					if (sender instanceof Player) {
						enable_ac.play((Player) sender);
					} else {
						enable_ac.sendConsole(null);
					}
				} else {
					noPermAction.play((Player) sender);
				}
			} else {
				if (sender instanceof Player) {
					unknown.play((Player) sender);
				} else {
					unknown.sendConsole(null);
				}
			}
		} else {
			noPermAction.play((Player) sender);
		}

		return true;
	}

	/**
	 * contains is an exact, case-sensitive match, so with the defaults "off" disables but "OFF"
	 * falls through to the unknown message.
	 */
	private boolean isDisable(String[] args) {
		return args.length > 0
				&& Configurations.COMMANDS.getConfig().getStringList("Chat.disable.usage").contains(args[0]);
	}

	private boolean isEnable(String[] args) {
		return args.length > 0
				&& Configurations.COMMANDS.getConfig().getStringList("Chat.enable.usage").contains(args[0]);
	}

	private boolean isClear(String[] args) {
		return args.length > 0
				&& Configurations.COMMANDS.getConfig().getStringList("Chat.clear.usage").contains(args[0]);
	}

}
