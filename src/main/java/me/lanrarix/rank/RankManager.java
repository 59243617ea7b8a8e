/*
 * Registers the configured ranks at startup and picks a player's rank from permission nodes and,
 * when a database connection is open, from the SQL lookup. setup fills Main.ranks, which every
 * lookup here scans, so it must run before any query. Between two candidates the smaller priority
 * number wins.
 */
package me.lanrarix.rank;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.sql.MySQL;
import me.lanrarix.sql.SQLRankManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class RankManager {
	public static void setup() {
		FileConfiguration cfg = Configurations.RANK.getConfig();
		List<String> ranks = new ArrayList<String>();
		ranks.add("admin");
		ranks.add("dev");
		ranks.add("srmod");
		ranks.add("mod");
		ranks.add("support");
		ranks.add("builder");
		ranks.add("youtuber");
		ranks.add("premiumplus");
		ranks.add("premium");
		ranks.add("player");
		// The ten keys are only defaults; the loop walks whatever list the file holds, so an
		// edited list adds or drops ranks.
		cfg.addDefault("Ranks", ranks);
		int priority = 1;
		for (String s : cfg.getStringList("Ranks")) {
			cfg.addDefault("Rank." + s + ".name", s);
			cfg.addDefault("Rank." + s + ".prefix", s);
			cfg.addDefault("Rank." + s + ".usePermission", true);
			if (s.equalsIgnoreCase("player"))
				cfg.addDefault("Rank." + s + ".permission", "default");
			else
				cfg.addDefault("Rank." + s + ".permission", "Rank." + s);
			cfg.addDefault("Rank." + s + ".useSQL", false);
			cfg.addDefault("Rank." + s + ".sqlSyntax", s.toUpperCase());
			// Default priority follows list position, so with the default list admin gets 1 and
			// player 10, but a value already in the file overrides it.
			cfg.addDefault("Rank." + s + ".priority", priority);
			cfg.addDefault("Rank." + s + ".tabprefix", s);
			priority++;
			Main.ranks.add(new Rank(s));
		}

		Configurations.RANK.saveConfig();
	}

	public static Rank getRank(Player player) {
		Rank sql = MySQL.isConnected() ? SQLRankManager.getRank(player) : null;
		Rank perm = RankManager.getPermRank(player);
		if (perm == null)
			return sql;
		if (sql == null)
			return perm;
		// The comparison is strict, so on equal priority the SQL rank is returned.
		return perm.priority < sql.priority ? perm : sql;
	}

	public static Rank getPermRank(Player p) {
		// a lower priority value ranks higher
		Rank highest = null;
		// A rank qualifies when usePermission is set and its permission is "default" or held by
		// the player; since | binds tighter than &&, hasPermission runs even for default ranks. On
		// equal priority the earlier rank stays.
		for (Rank r : Main.ranks)
			if (r.usePermission && r.permission.equalsIgnoreCase("default") | p.hasPermission(r.permission))
				if (highest == null)
					highest = r;
				else if (highest.priority > r.priority)
					highest = r;
		return highest;
	}

	public static boolean hasRank(Player p, List<Rank> ranks) {
		Rank rank = getRank(p);
		for (Rank r : ranks) {
			if (r.name.equalsIgnoreCase(rank.name))
				return true;
		}
		return false;
	}

	public static boolean hasRankString(Player p, List<String> ranks) {
		Rank rank = getRank(p);
		for (String r : ranks) {
			if (r.equalsIgnoreCase(rank.name))
				return true;
		}
		return false;
	}
}
