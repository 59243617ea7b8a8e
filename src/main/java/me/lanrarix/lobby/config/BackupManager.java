/*
 * Copies configured server files, directories and, optionally, every loaded world folder into a
 * timestamped folder under Backups, relative to the working directory. Settings come from
 * backupmanager.yml, whose defaults setup writes. enableAutoBackup repeats backup on an async
 * timer. backup does its copying on a one-tick-delayed async task and reports the elapsed
 * milliseconds to an optional callback. Console output is gated by showDetailsInConsole.
 */
package me.lanrarix.lobby.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.events.BackupFinishEvent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class BackupManager {

	public static void setup() {
		FileConfiguration cfg = Configurations.BACKUP.getConfig();
		cfg.addDefault("Backup.onEnable", false);
		
		cfg.addDefault("Backup.autoBackup.enabled", false);
		// 20 ticks per second times 3600 seconds gives 72000 ticks, one hour at the normal tick
		// rate.
		cfg.addDefault("Backup.autoBackup.intervalTicks", 20*3600);
		cfg.addDefault("Backup.showDetailsInConsole", true);
		
		cfg.addDefault("SaveInBackup.file", Arrays.asList("server.properties", "spigot.yml", "bukkit.yml"));
		cfg.addDefault("SaveInBackup.dir", Arrays.asList("plugins"));
		cfg.addDefault("SaveInBackup.saveWorlds", true);
		
		Configurations.BACKUP.saveConfig();
	}
	
	private static void sendConsole(String text) {
		if(Configurations.BACKUP.getConfig().getBoolean("Backup.showDetailsInConsole")) {
			Bukkit.getConsoleSender().sendMessage(text);
		}
	}
	
	public static void enableAutoBackup(Main plugin) {
		if(Configurations.BACKUP.getConfig().getBoolean("Backup.autoBackup.enabled")) {
			// The interval serves as both initial delay and period, so the first automatic backup
			// starts one interval after enabling.
			Bukkit.getScheduler().scheduleAsyncRepeatingTask(plugin, () -> {
				backup(plugin);
			}, Configurations.BACKUP.getConfig().getLong("Backup.autoBackup.intervalTicks"), 
			Configurations.BACKUP.getConfig().getLong("Backup.autoBackup.intervalTicks"));
		}
	}
	
	private static String getBackupTime() {
		// The timestamp has second resolution, so two backups started in the same second share one
		// folder name.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	public static void backup(Main plugin) {
		backup(plugin, null);
	}
	
	public static void backup(Main plugin, BackupFinishEvent e) {
		sendConsole(Main.prefix+"->Backup<-");
		// The start time is taken before scheduling, so the reported delta includes the scheduling
		// delay.
		long current = System.currentTimeMillis();
		Bukkit.getScheduler().scheduleAsyncDelayedTask(plugin, () -> {
			FileConfiguration cfg = Configurations.BACKUP.getConfig();
			File backups = new File("Backups");
			if(!backups.exists()) {
				backups.mkdir();
			}
			
			String time = getBackupTime();
			File thisBackup = new File("Backups/"+time);
			sendConsole(Main.prefix+"Save as: "+time);
			
			// An existing folder means another backup in the same second; this one stops without
			// copying or invoking the callback.
			if(thisBackup.exists()) {
				//TODO Hopefully never
				return;
			} else {
				thisBackup.mkdir();
			}
			
			for(String s : cfg.getStringList("SaveInBackup.file")) {
				sendConsole(Main.prefix+"Saving "+s+"...");
				// An empty target file is created first and then overwritten by copyDirectory; if
				// the source is missing, the copy fails inside copyDirectory and the empty file
				// remains.
				File f = new File("Backups/"+time+"/"+s);
				if(!f.exists()) {
					try {
						f.createNewFile();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				copyDirectory(new File(s), f);
			}
			
			for(String s : cfg.getStringList("SaveInBackup.dir")) {
				sendConsole(Main.prefix+"Saving "+s+"...");
				File f = new File("Backups/"+time+"/"+s);
				if(!f.exists()) {
					f.mkdir();
				}
				copyDirectory(new File(s), f);
			}
			
			if(cfg.getBoolean("SaveInBackup.saveWorlds")) {
				sendConsole(Main.prefix+"Saving worlds...");
				for(World w : Bukkit.getWorlds()) {
					File world = new File("Backups/"+time+"/"+w.getName());
					// Each world folder is stored under the world's name directly inside this
					// backup's folder.
					world.mkdir();
					copyDirectory(w.getWorldFolder(), world);
				}
			}
			
			long delta = System.currentTimeMillis() - current;
			sendConsole(Main.prefix+"[Backup] §aDone §8[§6"+delta+" ms§8]");
			// The callback receives the total duration in milliseconds and runs on the async
			// thread.
			if(e != null) {
				e.onFinish(delta);
			}
		}, 1);
	}
	
	/**
	 * Mirrors directories recursively and copies files byte for byte. An exception is printed and
	 * ends only the current call, so failures in one child do not stop its siblings.
	 */
	private static void copyDirectory(File srcDir, File finalDir) {
		try {
			if(srcDir.isDirectory()) {
				if(!finalDir.exists()) {
					finalDir.mkdir();
				}
				String[] list = srcDir.list();
				for (int i = 0; i < list.length; i++) {
					copyDirectory(new File(srcDir,list[i]),new File(finalDir,list[i]));
				}
			} else {
				try (InputStream in = new FileInputStream(srcDir);
						OutputStream out = new FileOutputStream(finalDir)) {
					// Transfer bytes from in to out
					byte[] buf = new byte[1024];
					int len;
					// read returns -1 at end of stream, which ends the loop.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static boolean backupOnEnable() {
		return Configurations.BACKUP.getConfig().getBoolean("Backup.onEnable");
	}
	
}
