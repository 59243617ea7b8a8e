/*
 * Writes default database settings, connects from them when enabled, and keeps the connection busy
 * with a periodic query. setup also seeds the rank query defaults in the same file, read copies
 * the settings into MySQL's static fields before connecting, and keepAlive acts only once that
 * connection is open.
 */
package me.lanrarix.sql;

import java.sql.SQLException;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

public class SQLManager {

	public static void setup() {
		FileConfiguration cfg = Configurations.SQL.getConfig();
		cfg.addDefault("username", "root");
		cfg.addDefault("password", "password");
		cfg.addDefault("host", "localhost");
		cfg.addDefault("database", "localhost");
		cfg.addDefault("port", "3306");
		cfg.addDefault("active", false);
		cfg.addDefault("keepAlive.active", true);
		cfg.addDefault("keepAlive.name", "Ping");

		Configurations.SQL.saveConfig();
		SQLRankManager.setup();
	}

	public static void read() {
		FileConfiguration cfg = Configurations.SQL.getConfig();
		// With active false no connection is attempted.
		if (cfg.getBoolean("active")) {
			MySQL.username = cfg.getString("username");
			MySQL.password = cfg.getString("password");
			MySQL.database = cfg.getString("database");
			MySQL.host = cfg.getString("host");
			MySQL.port = cfg.getString("port");
			MySQL.connect();

		}
	}

	public static void cleanUp() {
		if (MySQL.isConnected())
			MySQL.close();
	}

	public static void keepAlive(Main plugin) {
		try {
			if (MySQL.isConnected() && Configurations.SQL.getConfig().getBoolean("keepAlive.active")) {
				final String keepAlive = Configurations.SQL.getConfig().getString("keepAlive.name");
				MySQL.createTable(keepAlive, "Unused VARCHAR(1)");
				// Runs off the main thread every 1200 ticks, first after the same delay, about
				// once a minute at 20 ticks per second, selecting from the table and closing the
				// result.
				Bukkit.getScheduler().scheduleAsyncRepeatingTask(plugin, new Runnable() {

					@Override
					public void run() {
						try {
							MySQL.getResult("SELECT * FROM " + keepAlive).close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}, 1200, 1200);
			}
		} catch (Exception ex) {
			// Any failure during setup is only logged, so startup continues.
			ex.printStackTrace();
		}
	}

}
