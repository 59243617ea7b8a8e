/*
 * Keeps lobby gamerule defaults in worldsettings.yml. When applyChanges is true, apply writes each
 * listed rule to every loaded world. Each boolean is converted to the string form that
 * setGameRuleValue takes.
 */
package me.lanrarix.lobby.config;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class WorldManager {

	public static void setup() {
		FileConfiguration cfg = Configurations.WORLDSETTINGS.getConfig();
		
		// This master switch defaults to false, so no world is changed until a user enables it.
		cfg.addDefault("applyChanges", false);
		
		cfg.addDefault("doDaylightCycle", false);
		cfg.addDefault("doFireTick", false);
		cfg.addDefault("doTileDrops", false);
		cfg.addDefault("doEntityDrops", false);
		cfg.addDefault("doMobLoot", false);
		cfg.addDefault("doMobSpawning", true);
		cfg.addDefault("mobGriefing", false);
		cfg.addDefault("keepInventory", true);
		cfg.addDefault("showDeathMessages", false);
		Configurations.WORLDSETTINGS.saveConfig();
	}
	
	private static void setWorldValue(World w, String rule, FileConfiguration cfg) {
		// A missing or non-boolean key reads as false, which is then written as the string
		// "false".
		w.setGameRuleValue(rule, cfg.getBoolean(rule)+"");
	}
	
	public static void apply() {
		FileConfiguration cfg = Configurations.WORLDSETTINGS.getConfig();
		if(!cfg.getBoolean("applyChanges")) return;
		for(World w : Bukkit.getWorlds()) {
			setWorldValue(w, "doDaylightCycle", cfg);
			setWorldValue(w, "doFireTick", cfg);
			setWorldValue(w, "doTileDrops", cfg);
			setWorldValue(w, "doEntityDrops", cfg);
			setWorldValue(w, "doMobLoot", cfg);
			setWorldValue(w, "doMobSpawning", cfg);
			setWorldValue(w, "mobGriefing", cfg);
			setWorldValue(w, "keepInventory", cfg);
			setWorldValue(w, "showDeathMessages", cfg);
		}
	}
	
}
