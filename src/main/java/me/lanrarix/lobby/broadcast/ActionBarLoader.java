/*
 * Cycles configured lines through every online player's action bar on a repeating scheduler task.
 * setup() registers the config defaults, read() loads the lines and resets the cycle counters, and
 * enable() starts the task. The task uses the static lines, lineIndex and updates fields that
 * read() sets, so read() has to run before the first tick. Each tick sends one line, parsed
 * separately for each player, as a raw chat packet.
 */
package me.lanrarix.lobby.broadcast;

import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;

import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ActionBarLoader {

	private static List<String> lines;
	private static int lineIndex;
	private static int updates;

	public static void read() {
		lineIndex = 0;
		updates = 0;
		FileConfiguration cfg = Configurations.CONFIG.getConfig();
		lines = cfg.getStringList("actionbar.text");
	}

	public static void setup() {
		FileConfiguration cfg = Configurations.CONFIG.getConfig();
		cfg.addDefault("actionbar.enable", true);
		cfg.addDefault("actionbar.updateInterval", 20);
		cfg.addDefault("actionbar.updatesUntilChange", 3);
		cfg.addDefault("actionbar.text", asList("Hello %name%!", "This is the", "actionbar! :)"));
		Configurations.CONFIG.saveConfig();
	}

	private static List<String> asList(String... items) {
		List<String> ret = new ArrayList<>();
		for (String item : items) {
			ret.add(item);
		}
		return ret;
	}

	/**
	 * Parses the text once per player so placeholders such as %name% resolve for each recipient;
	 * JsonPrimitive quotes and escapes the result, so quotes or backslashes in it keep the JSON
	 * valid.
	 */
	private static void sendActionBar(String text) {
		for (Player players : Bukkit.getOnlinePlayers()) {
			// type 2 places the message in the action bar
			PacketPlayOutChat chat = new PacketPlayOutChat(
					IChatBaseComponent.ChatSerializer
							.a("{\"text\":" + new JsonPrimitive(SyntaxParser.parse(text, SyntaxParseType.PLAYER, players)) + "}"),
					(byte) 2);
			((CraftPlayer) players).getHandle().playerConnection.sendPacket(chat);
		}
	}

	public static void enable(Main plugin) {
		FileConfiguration cfg = Configurations.CONFIG.getConfig();
		if (cfg.getBoolean("actionbar.enable")) {
			Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
				// The line is taken before the counters move. With updatesUntilChange 3, a line is
				// sent on three runs in a row: updates goes 1, 2, 3. On the third run lineIndex
				// advances, wrapping to 0 past the end, but the old line is still the one sent.
				String current = lines.get(lineIndex);
				updates++;
				if (updates >= cfg.getInt("actionbar.updatesUntilChange")) {
					lineIndex++;
					if (lineIndex >= lines.size()) {
						lineIndex = 0;
					}
					updates = 0;
				}
				sendActionBar(current);
			}, cfg.getInt("actionbar.updateInterval"), cfg.getInt("actionbar.updateInterval"));
		}
	}
}
