package me.lanrarix.lobby.config;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.utils.SyntaxParser;

import org.bukkit.configuration.file.FileConfiguration;

public class DisplayManager {

	public static void setup() {
		FileConfiguration cfg = Configurations.DISPLAY.getConfig();
		cfg.addDefault("Server.defaultMessage", "Lobby");
		Configurations.DISPLAY.saveConfig();
	}
	
	public static void read() {
		// A server name that is already set is kept; the display default only fills a null.
		if(Main.servername == null)
			Main.servername = Configurations.DISPLAY.getConfig().getString("Server.defaultMessage");
	}
	
	/**
	 * Replaces placeholder s1 in from with the configured text for b, read from key s1 with every
	 * % removed.
	 */
	public static String convert(boolean b, String from, String s1, String s2) {
		FileConfiguration cfg = Configurations.DISPLAY.getConfig();
		// The first use of a placeholder writes "true"/"false" defaults for it and saves the file.
		if(!cfg.contains(s1.replaceAll("%", "")+".true")) {
			cfg.addDefault(s1.replaceAll("%", "")+".true", "true");
			cfg.addDefault(s1.replaceAll("%", "")+".false", "false");
			Configurations.DISPLAY.saveConfig();
		}
		from = from.replace(s1, SyntaxParser.parse(cfg.getString(s1.replaceAll("%", "")+"."+b)));
		return from;
	}
}
