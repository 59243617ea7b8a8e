/*
 * Keeps the default server name in display.yml and substitutes configured text for boolean
 * placeholders in messages.
 */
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
		// A name already set is kept; the config value is used only while Main.servername is null.
		if(Main.servername == null)
			Main.servername = Configurations.DISPLAY.getConfig().getString("Server.defaultMessage");
	}
	
	/**
	 * Replaces placeholder in from with the configured text for value, read from key placeholder
	 * with every % removed.
	 */
	public static String convert(boolean value, String from, String placeholder, String replacement) {
		FileConfiguration cfg = Configurations.DISPLAY.getConfig();
		// For example, placeholder "%online%" uses keys "online.true" and "online.false"; if they
		// are missing, the defaults "true" and "false" are added and saved, and value true
		// replaces every "%online%" with the parsed "online.true" text.
		if(!cfg.contains(placeholder.replaceAll("%", "")+".true")) {
			cfg.addDefault(placeholder.replaceAll("%", "")+".true", "true");
			cfg.addDefault(placeholder.replaceAll("%", "")+".false", "false");
			Configurations.DISPLAY.saveConfig();
		}
		from = from.replace(placeholder, SyntaxParser.parse(cfg.getString(placeholder.replaceAll("%", "")+"."+value)));
		return from;
	}
}
