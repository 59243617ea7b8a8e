/*
 * Registers a Bungeecord default of true in config.yml and copies the value into Main.bungeecord;
 * setup does not save the file.
 */
package me.lanrarix.lobby.config;

import me.lanrarix.lobby.Main;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

	public static void setup() {
		FileConfiguration cfg = Configurations.CONFIG.getConfig();
		
		cfg.addDefault("Bungeecord", true);
	}
	
	public static void read() {
		Main.bungeecord = Configurations.CONFIG.getConfig().getBoolean("Bungeecord");
	}
	
}
