/*
 * Bundles three pieces read from one config path: an Action, a teleport target stored under
 * path.tp and a PlayerStats profile under path.stats. play runs them on a player in that order.
 * The teleport default is the spawn of the server's first loaded world, read when the object is
 * built.
 */
package me.lanrarix.lobby.utils;

import me.lanrarix.lobby.config.ListenerConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class OptionSet {
	Action ac;
	VirtualLocation loc;
	PlayerStats stats;

	public OptionSet(String path, String defaultMessage, ListenerConfiguration cfg) {
		ac = new Action(path, defaultMessage, cfg);
		loc = new VirtualLocation(path + ".tp", Bukkit.getWorlds().get(0).getSpawnLocation(), cfg);
		stats = new PlayerStats(path + ".stats", cfg);
	}

	public OptionSet(String path, String defaultMessage, ListenerConfiguration cfg, boolean shouldTP) {
		ac = new Action(path, defaultMessage, cfg);
		loc = new VirtualLocation(path + ".tp", Bukkit.getWorlds().get(0).getSpawnLocation(), cfg, shouldTP);
		stats = new PlayerStats(path + ".stats", cfg);
	}

	public void play(Player p) {
		ac.play(p);
		loc.teleport(p);
		stats.apply(p);
	}

	public void playAndParseOther(Player p, Player toParse) {
		ac.playAndParseOther(p, toParse);
		loc.teleport(p);
		stats.apply(p);
	}
}
