/*
 * Runs a named sequence of SQL steps stored in the SQL configuration, optionally with a player for
 * placeholders. SyntaxParser prepares each step's syntax using the variables collected so far. The
 * step then either runs as an update or as a query that stores a row check or a column value under
 * a variable name. The value found by the final map lookup is returned as a string.
 */
package me.lanrarix.lobby.utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.sql.MySQL;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class EventSQLAction {

	/**
	 * Name of the SQL method section to run, read once at construction; none disables both play
	 * methods.
	 */
	String method;
	
	/**
	 * Registers none as the default for path.sql.execute and saves before reading, so the lookup
	 * at least finds the default.
	 */
	public EventSQLAction(String path, ListenerConfiguration conf) {
		conf.getConfig().addDefault(path+".sql.execute", "none");
		conf.saveConfig();
		this.method = conf.getConfig().getString(path+".sql.execute");
	}
	
	public void play(Player p) {
		if(!method.equalsIgnoreCase("none")) {
			execute(method, p);
		}
	}
	
	/**
	 * Runs the method without a player, so prepare receives no parse type and no player.
	 */
	public void play() {
		if(!method.equalsIgnoreCase("none")) {
			execute(method);
		}
	}
	
	/**
	 * Return the last parsed value as object. Possible return true/false|all strings from the database
	 */
	public static Object execute(String method) {
		// A LinkedHashMap keeps insertion order, which the final lookup relies on to find the last
		// variable.
		HashMap<String, Object> variables = new LinkedHashMap<String, Object>();
		FileConfiguration cfg = Configurations.SQL.getConfig();
		for(String s : cfg.getStringList(method+".methods")) {
			List<Object> params = new ArrayList<Object>();
			// Each step gets a fresh params list; prepare receives it along with the variables
			// from earlier steps, and the returned syntax and that list go to MySQL together.
			String syntax = SyntaxParser.prepare(cfg.getString(method+".method."+s+".syntax"), null, null, variables, params);
			if(cfg.getBoolean(method+".method."+s+".saveAsVariable")) {
				ResultSet rs = MySQL.getResult(syntax, params);
				// onlyCheckIsNull stores true when the query returns at least one row and false
				// when it returns none, whatever the row contains.
				if(cfg.getBoolean(method+".method."+s+".onlyCheckIsNull")) {
					try {
						if(rs.next()) {
							variables.put(cfg.getString(method+".method."+s+".variablename"), true);
						} else {
							variables.put(cfg.getString(method+".method."+s+".variablename"), false);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} else {
					try {
						String toReturn = "";
						// Only the first row is read; with no rows nothing is stored, so an
						// earlier variable stays the return value.
						if(rs.next()) {
							toReturn = rs.getString(cfg.getString(method+".method."+s+".result"));
							variables.put(cfg.getString(method+".method."+s+".variablename"), toReturn);
							
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Steps without saveAsVariable run as updates and add no variable.
				MySQL.update(syntax, params);
			}
		}
		// Returns null when no step stored a variable, including when the methods list is empty.
		if(variables.size() == 0) {
			return null;
		}
		// Putting an existing name again keeps its first position, so the last key is the last
		// newly named variable, not necessarily the last step that stored one.
		String last = (String) variables.keySet().toArray()[variables.size()-1];
		// Booleans become true or false and database strings pass through, so the result is a
		// String or null.
		String toReturn = Objects.toString(variables.get(last), null);
		return toReturn;
	}
	
	
	/**
	 * Return the last parsed value as object. Possible return true/false|all strings from the database
	 */
	public static Object execute(String method, Player p) {
		HashMap<String, Object> variables = new LinkedHashMap<String, Object>();
		FileConfiguration cfg = Configurations.SQL.getConfig();
		for(String s : cfg.getStringList(method+".methods")) {
			List<Object> params = new ArrayList<Object>();
			// Identical to the method above, except that placeholders are resolved against p.
			String syntax = SyntaxParser.prepare(cfg.getString(method+".method."+s+".syntax"), SyntaxParseType.PLAYER, p, variables, params);
			if(cfg.getBoolean(method+".method."+s+".saveAsVariable")) {
				ResultSet rs = MySQL.getResult(syntax, params);
				if(cfg.getBoolean(method+".method."+s+".onlyCheckIsNull")) {
					try {
						if(rs.next()) {
							variables.put(cfg.getString(method+".method."+s+".variablename"), true);
						} else {
							variables.put(cfg.getString(method+".method."+s+".variablename"), false);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} else {
					try {
						String toReturn = "";
						if(rs.next()) {
							toReturn = rs.getString(cfg.getString(method+".method."+s+".result"));
							variables.put(cfg.getString(method+".method."+s+".variablename"), toReturn);
							
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} else {
				MySQL.update(syntax, params);
			}
		}
		if(variables.size() == 0) {
			return null;
		}
		String last = (String) variables.keySet().toArray()[variables.size()-1];
		String toReturn = Objects.toString(variables.get(last), null);
		return toReturn;
	}
	
}
