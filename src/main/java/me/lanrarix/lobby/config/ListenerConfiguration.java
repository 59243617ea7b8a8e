/*
 * Pairs a FileConfiguration with its backing file so a holder can read it and save it back; save
 * errors are printed, not thrown.
 */
package me.lanrarix.lobby.config;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public class ListenerConfiguration {
	
	File cfgfile;
	FileConfiguration cfg;
	
	public FileConfiguration getConfig() {
		return cfg;
	}
	
	public void saveConfig() {
		try {
			cfg.save(cfgfile);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public ListenerConfiguration(File cfgfile, FileConfiguration cfg) {
		this.cfgfile = cfgfile;
		this.cfg = cfg;
	}
}
