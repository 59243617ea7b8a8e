/*
 * Runs configurable chains of SQL statements to read, update or insert a player's rank. Each
 * action (getRank, setRank, insertRank) lists method names in the SQL config, and each method
 * gives a statement that SyntaxParser.prepare fills from the player and the variables saved so
 * far. A method either stores a value from its query in the variable map for later methods or runs
 * as an update. getRank then maps the last variable onto a loaded Rank through its sqlSyntax.
 */
package me.lanrarix.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;
import me.lanrarix.rank.Rank;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SQLRankManager {
	public static void setup() {
		FileConfiguration cfg = Configurations.SQL.getConfig();

		// Only getRank saves its query result by default; the other actions default to running
		// their statement as an update.
		HashMap<String, Boolean> actions = new HashMap<>();
		actions.put("getRank", true);
		actions.put("setRank", false);
		actions.put("insertRank", false);

		for (String action : actions.keySet()) {
			List<String> methods = new ArrayList<>();
			methods.add(action);
			// Each action's method list defaults to one method named after the action, giving keys
			// such as getRank.method.getRank.syntax.
			cfg.addDefault(action + ".methods", methods);
			for (String method : cfg.getStringList(action + ".methods")) {
				cfg.addDefault(action + ".method." + method + ".syntax", "SELECT * FROM Ranks WHERE UUID='%uuid%'");
				cfg.addDefault(action + ".method." + method + ".result", "Rang");
				cfg.addDefault(action + ".method." + method + ".saveAsVariable", actions.get(action));
				cfg.addDefault(action + ".method." + method + ".variablename", "toreturn");
				cfg.addDefault(action + ".method." + method + ".onlyCheckIsNull", false);
			}
		}
		Configurations.SQL.saveConfig();
	}

	public static Rank getRank(Player p) {
		// Insertion order matters: the final lookup takes the last key, and a key put again keeps
		// its first position.
		HashMap<String, Object> variables = new LinkedHashMap<>();
		FileConfiguration cfg = Configurations.SQL.getConfig();
		Rank toRet = null;
		for (String method : cfg.getStringList("getRank.methods")) {

			List<Object> params = new ArrayList<>();
			// The same params list given to prepare is passed with the statement to MySQL.
			String syntax = SyntaxParser.prepare(cfg.getString("getRank.method." + method + ".syntax"),
					SyntaxParseType.PLAYER, p, variables, params);
			if (cfg.getBoolean("getRank.method." + method + ".saveAsVariable")) {
				ResultSet rs = MySQL.getResult(syntax, params);
				// In this mode the variable only records whether any row came back, as true or
				// false.
				if (cfg.getBoolean("getRank.method." + method + ".onlyCheckIsNull")) {
					try {
						if (rs.next())
							variables.put(cfg.getString("getRank.method." + method + ".variablename"), true);
						else
							variables.put(cfg.getString("getRank.method." + method + ".variablename"), false);
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} else {
					try {
						// Only the first row is read, and with no row no variable is set, leaving
						// earlier values in place.
						if (rs.next()) {
							String toReturn = rs.getString(cfg.getString("getRank.method." + method + ".result"));
							variables.put(cfg.getString("getRank.method." + method + ".variablename"), toReturn);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} else
				MySQL.update(syntax, params);
		}
		if (variables.size() == 0)
			return null;
		// the rank name is read from the variable saved last
		String last = (String) variables.keySet().toArray()[variables.size() - 1];
		// A Boolean from a row check becomes "true" or "false", and a null value stays null and
		// then matches no rank.
		String toReturn = Objects.toString(variables.get(last), null);
		// Only ranks with useSQL take part, and the last match in Main.ranks wins; for example a
		// stored "admin" matches the default admin rank's sqlSyntax "ADMIN" once its useSQL is
		// enabled.
		for (Rank r : Main.ranks) {
			if (r.useSQL) {
				if (r.sqlSyntax.equalsIgnoreCase(toReturn)) {
					toRet = r;
				}
			}
		}
		return toRet;
	}

	public static void setRank(Player p, Rank toSet) {
		// Same chain as getRank, but nothing is returned; saved variables only feed later
		// statements of this action.
		HashMap<String, Object> variables = new HashMap<>();
		FileConfiguration cfg = Configurations.SQL.getConfig();

		for (String method : cfg.getStringList("setRank.methods")) {
			List<Object> params = new ArrayList<>();
			String syntax = SyntaxParser.prepare(cfg.getString("setRank.method." + method + ".syntax"),
					SyntaxParseType.PLAYER, p, variables, params);
			// %rank% is replaced in the prepared text after prepare runs, so the rank's sqlSyntax
			// goes into the statement itself rather than into params.
			syntax = syntax.replaceAll("%rank%", toSet.sqlSyntax);
			if (cfg.getBoolean("setRank.method." + method + ".saveAsVariable")) {
				ResultSet rs = MySQL.getResult(syntax, params);
				if (cfg.getBoolean("setRank.method." + method + ".onlyCheckIsNull")) {
					try {
						if (rs.next())
							variables.put(cfg.getString("setRank.method." + method + ".variablename"), true);
						else
							variables.put(cfg.getString("setRank.method." + method + ".variablename"), false);
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} else {
					try {
						if (rs.next()) {
							String toReturn = rs.getString(cfg.getString("setRank.method." + method + ".result"));
							variables.put(cfg.getString("setRank.method." + method + ".variablename"), toReturn);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} else
				MySQL.update(syntax, params);
		}

	}

	/**
	 * Same flow as setRank, reading its methods from the insertRank section.
	 */
	public static void insertRank(Player p, Rank toSet) {
		HashMap<String, Object> variables = new HashMap<>();
		FileConfiguration cfg = Configurations.SQL.getConfig();

		for (String method : cfg.getStringList("insertRank.methods")) {
			List<Object> params = new ArrayList<>();
			String syntax = SyntaxParser.prepare(cfg.getString("insertRank.method." + method + ".syntax"),
					SyntaxParseType.PLAYER, p, variables, params);
			syntax = syntax.replaceAll("%rank%", toSet.sqlSyntax);
			if (cfg.getBoolean("insertRank.method." + method + ".saveAsVariable")) {
				ResultSet rs = MySQL.getResult(syntax, params);
				if (cfg.getBoolean("insertRank.method." + method + ".onlyCheckIsNull")) {
					try {
						if (rs.next())
							variables.put(cfg.getString("insertRank.method." + method + ".variablename"), true);
						else
							variables.put(cfg.getString("insertRank.method." + method + ".variablename"), false);
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} else {
					try {
						if (rs.next()) {
							String toReturn = rs.getString(cfg.getString("insertRank.method." + method + ".result"));
							variables.put(cfg.getString("insertRank.method." + method + ".variablename"), toReturn);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} else
				MySQL.update(syntax, params);
		}
	}
}
