package me.lanrarix.lobby.utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.sql.MySQL;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class EventSQLAction {

	String method;
	
	public EventSQLAction(String s, ListenerConfiguration conf) {
		conf.getConfig().addDefault(s+".sql.execute", "none");
		conf.saveConfig();
		this.method = conf.getConfig().getString(s+".sql.execute");
	}
	
	public void play(Player p) {
		if(!method.equalsIgnoreCase("none")) {
			execute(method, p);
		}
	}
	
	public void play() {
		if(!method.equalsIgnoreCase("none")) {
			execute(method);
		}
	}
	
	/**
	 * Return the last parsed value as object. Possible return true/false|all strings from the database
	 */
	public static Object execute(String method) {
		HashMap<String, Object> variables = new LinkedHashMap<String, Object>();
		FileConfiguration cfg = Configurations.SQL.getConfig();
		for(String s : cfg.getStringList(method+".methods")) {
			String syntax = SyntaxParser.parse(cfg.getString(method+".method."+s+".syntax"));
			for(String s2 : variables.keySet()) {
				syntax = syntax.replaceAll("%"+s2+"%", variables.get(s2).toString());
			}
			if(cfg.getBoolean(method+".method."+s+".saveAsVariable")) {
				ResultSet rs = MySQL.getResult(syntax);
				if(cfg.getBoolean(method+".method."+s+".onlyCheckIsNull")) {
					try {
						if(rs.next()) {
							variables.put(cfg.getString(method+".method."+s+".variablename"), true);
						} else {
							variables.put(cfg.getString(method+".method."+s+".variablename"), false);
						}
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
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} else {
				MySQL.update(syntax);
			}
		}
		if(variables.size() == 0) {
			return null;
		}
		String last = (String) variables.keySet().toArray()[variables.size()-1];
		String toReturn = variables.get(last).toString();
		return toReturn;
	}
	
	
	/**
	 * Return the last parsed value as object. Possible return true/false|all strings from the database
	 */
	public static Object execute(String method, Player p) {
		HashMap<String, Object> variables = new LinkedHashMap<String, Object>();
		FileConfiguration cfg = Configurations.SQL.getConfig();
		for(String s : cfg.getStringList(method+".methods")) {
			String syntax = SyntaxParser.parse(cfg.getString(method+".method."+s+".syntax"), SyntaxParseType.PLAYER, p);
			for(String s2 : variables.keySet()) {
				syntax = syntax.replaceAll("%"+s2+"%", variables.get(s2).toString());
			}
			if(cfg.getBoolean(method+".method."+s+".saveAsVariable")) {
				ResultSet rs = MySQL.getResult(syntax);
				if(cfg.getBoolean(method+".method."+s+".onlyCheckIsNull")) {
					try {
						if(rs.next()) {
							variables.put(cfg.getString(method+".method."+s+".variablename"), true);
						} else {
							variables.put(cfg.getString(method+".method."+s+".variablename"), false);
						}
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
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} else {
				MySQL.update(syntax);
			}
		}
		if(variables.size() == 0) {
			return null;
		}
		String last = (String) variables.keySet().toArray()[variables.size()-1];
		String toReturn = variables.get(last).toString();
		return toReturn;
	}
	
}
