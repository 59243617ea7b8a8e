/*
 * Broadcasts one configured chat message to all online players on a repeating scheduler task,
 * either in list order or picked at random. setup() registers the defaults, read() loads the list,
 * and enable() schedules the task when AutoBroadcast.enabled is true. The first delay and the
 * period both use intervalTicks, which is 3600 ticks by default.
 */
package me.lanrarix.lobby.broadcast;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class AutoBroadcaster {

	private static List<String> text;
	private static int current = 0;

	public static void setup() {
		FileConfiguration cfg = Configurations.CONFIG.getConfig();
		cfg.addDefault("AutoBroadcast.enabled", false);
		cfg.addDefault("AutoBroadcast.intervalTicks", 3600);
		cfg.addDefault("AutoBroadcast.text",
				Arrays.asList("Follow us on Twitter: @XYZ ", "Youtube: XYZ", "Visit our website: XYZ"));
		cfg.addDefault("AutoBroadcast.randomText", false);
		Configurations.CONFIG.saveConfig();
	}

	public static void read() {
		text = Configurations.CONFIG.getConfig().getStringList("AutoBroadcast.text");
	}

	public static void enable(Main plugin) {
		if (Configurations.CONFIG.getConfig().getBoolean("AutoBroadcast.enabled")) {
			Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
				// An empty list makes each run do nothing. The index wraps here rather than after
				// incrementing, so an index left past the end of a list shortened by a later
				// read() is also reset.
				if (text.isEmpty()) {
					return;
				}
				if (current >= text.size()) {
					current = 0;
				}
				String t = "";
				if (Configurations.CONFIG.getConfig().getBoolean("AutoBroadcast.randomText")) {
					Random r = new Random();
					t = text.get(r.nextInt(text.size()));
				} else {
					t = text.get(current);
				}
				// current still advances in random mode, but only the sequential branch uses it.
				current++;
				for (Player players : Bukkit.getOnlinePlayers()) {
					players.sendMessage(SyntaxParser.parse(t, SyntaxParseType.PLAYER, players));
				}
			}, Configurations.CONFIG.getConfig().getLong("AutoBroadcast.intervalTicks"),
					Configurations.CONFIG.getConfig().getLong("AutoBroadcast.intervalTicks"));
		}
	}
}
