/*
 * Announces and performs a full server reload. It broadcasts a header, saves players, saves every
 * world and calls Bukkit.reload(), broadcasting a timed line after each step and then a footer.
 * All message text comes from the commands config under Commands.<cfgSyntax>, with defaults
 * registered in the constructor.
 */
package me.lanrarix.lobby.commands;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CMD_customReload extends LobbyCommand {

	public CMD_customReload() {
		super("CustomReload", "customreload");

		FileConfiguration cfg = Configurations.COMMANDS.getConfig();
		List<String> head = new ArrayList<>();
		head.add("&7-=-=-=-=-&8[&eLobby&8]&7-=-=-=-=-");
		head.add("&4&lServer-Reload");
		cfg.addDefault("Commands." + cfgSyntax + ".header", head);
		cfg.addDefault("Commands." + cfgSyntax + ".savePlayers", "&7Saving Players: &aOK &7(&e%ms% ms&7)");
		cfg.addDefault("Commands." + cfgSyntax + ".saveWorld", "&7Saving Worlds: &aOK &7(&e%ms% ms&7)");
		cfg.addDefault("Commands." + cfgSyntax + ".reload", "&7Reloading Plugins: &aOK &7(&e%ms% ms&7)");
		List<String> foot = new ArrayList<>();
		foot.add("&7-=-=-=-=-&8[&eLobby&8]&7-=-=-=-=-");
		cfg.addDefault("Commands." + cfgSyntax + ".footer", foot);

	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (hasPermission(sender)) {
			FileConfiguration cfg = Configurations.COMMANDS.getConfig();
			List<String> head = cfg.getStringList("Commands." + cfgSyntax + ".header");
			List<String> header = new ArrayList<>();
			for (String s : head) {
				// Header and footer entries equal to "none", in any case, are dropped, so a list
				// holding only "none" sends nothing.
				if (!s.equalsIgnoreCase("none")) {
					header.add(SyntaxParser.parse(s, SyntaxParseType.UNKNOWN, sender));
				}
			}
			List<String> foot = cfg.getStringList("Commands." + cfgSyntax + ".footer");
			List<String> footer = new ArrayList<>();
			for (String s : foot) {
				if (!s.equalsIgnoreCase("none")) {
					footer.add(SyntaxParser.parse(s, SyntaxParseType.UNKNOWN, sender));
				}
			}
			// Every message is read and parsed before Bukkit.reload() runs, so the broadcasts
			// after the reload use strings prepared beforehand.
			String save = SyntaxParser.parse(cfg.getString("Commands." + cfgSyntax + ".savePlayers"),
					SyntaxParseType.UNKNOWN, sender);
			String saveWorlds = SyntaxParser.parse(cfg.getString("Commands." + cfgSyntax + ".saveWorld"),
					SyntaxParseType.UNKNOWN, sender);
			String reload = SyntaxParser.parse(cfg.getString("Commands." + cfgSyntax + ".reload"),
					SyntaxParseType.UNKNOWN, sender);

			for (String s : header) {
				Bukkit.broadcastMessage(s);
			}

			// start marks the whole run for the footer total, while t is reset before each step.
			// For example, steps of 40, 120 and 900 ms give a footer %ms% of about 1060.
			long start = System.currentTimeMillis();
			long t = start;
			Bukkit.savePlayers();
			long delta = System.currentTimeMillis() - t;
			// replaceAll takes a regex, and %ms% has no special characters, so it matches
			// literally.
			Bukkit.broadcastMessage(save.replaceAll("%ms%", delta + ""));

			t = System.currentTimeMillis();
			for (World w : Bukkit.getWorlds()) {
				w.save();
			}
			delta = System.currentTimeMillis() - t;
			Bukkit.broadcastMessage(saveWorlds.replaceAll("%ms%", delta + ""));

			t = System.currentTimeMillis();
			Bukkit.reload();
			delta = System.currentTimeMillis() - t;
			Bukkit.broadcastMessage(reload.replaceAll("%ms%", delta + ""));

			delta = System.currentTimeMillis() - start;
			for (String s : footer) {
				Bukkit.broadcastMessage(s.replaceAll("%ms%", delta + ""));
			}

			return true;
		} else {
			noPermAction.play((Player) sender);
		}
		return true;
	}
}
