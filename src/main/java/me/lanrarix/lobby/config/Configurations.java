/*
 * Each constant is one YAML file under plugins/<PLUGIN_NAME>/ and holds its loaded
 * FileConfiguration and File. load, for example through loadAll, must run before getConfig or
 * saveConfig, which otherwise see null. Because load enables copyDefaults, values added with
 * addDefault by the managers are written on the next save.
 */
package me.lanrarix.lobby.config;

import java.io.File;
import java.io.IOException;

import me.lanrarix.lobby.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Configurations {

	CONFIG("config.yml"),
	DISPLAY("display.yml"),
	SQL("sql.yml"),
	RANK("ranks.yml"),
	COMMANDS("commands.yml"),
	WORLDSETTINGS("worldsettings.yml"),
	BACKUP("backupmanager.yml"),
	
	/**
	 * The empty path makes this constant's file the plugin folder itself.
	 */
	CUSTOM("");
	
	String path;
	FileConfiguration cfg;
	File cfgfile;
	
	private Configurations(String path) {
		this.path = path;
	}
	
	public boolean exists() {
		File file = new File("plugins/"+Main.PLUGIN_NAME+"/"+path);
		return file.exists();
	}
	public void create() {
		// Only creates the file; the plugin folder must already exist, and an IOException is
		// printed rather than thrown.
		if(!exists()) {
			File file = new File("plugins/"+Main.PLUGIN_NAME+"/"+path);
			try{
				file.createNewFile();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public File getFile() {
		return cfgfile;
	}
	
	public void load() {
		cfgfile = new File("plugins/"+Main.PLUGIN_NAME+"/"+path);
		cfg = YamlConfiguration.loadConfiguration(cfgfile);
		// With copyDefaults on, defaults added later are treated as present and saved alongside
		// user values.
		cfg.options().copyDefaults(true);
	}
	
	public FileConfiguration getConfig() {
		return cfg;
	}
	
	public void saveConfig() {
		try{
			cfg.save(cfgfile);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Loads all Configuration Files.
	 */
	public static void loadAll() {
		for(Configurations cfg : Configurations.values()) {
			cfg.load();
		}
	}
}
