/*
 * Expands %name% placeholders in text with server, player, rank and configured database values,
 * and runs the configured SQL methods behind the database placeholders. parse does the text
 * replacement. For a placeholder listed under MySQLPlaceholders, parse calls readFromMySQL, which
 * maps the placeholder to an sqlMethod name and hands it to execute. execute runs that method's
 * steps in order, building each statement with prepare; prepare turns placeholders into bound
 * parameters and then calls back into parse for the rest of the text. All steps of one call share
 * a map of saved variables, so a later step can use an earlier step's result.
 */
package me.lanrarix.lobby.utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.config.DisplayManager;
import me.lanrarix.rank.RankManager;
import me.lanrarix.sql.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SyntaxParser {
	/** A placeholder in an SQL statement, quoted ('%uuid%', group 1) or not (%uuid%, group 2). */
	private static final Pattern SQL_PLACEHOLDER = Pattern.compile("'%([^%'\\s]+)%'|%([^%'\\s]+)%");
	/**
	 * Registers defaults in the display config for each name listed under MySQLPlaceholders,
	 * seeded with one example entry, so every listed placeholder gets enabled, sqlMethod and
	 * isPlayer keys; addDefault only supplies values the file leaves unset.
	 */
	public static void setup(){
		FileConfiguration cfg = Configurations.DISPLAY.getConfig();
		cfg.addDefault("MySQLPlaceholders", Arrays.asList("Example"));
		for(String placeholder : cfg.getStringList("MySQLPlaceholders")){
			cfg.addDefault("Placeholder."+placeholder+".enabled", false);
			cfg.addDefault("Placeholder."+placeholder+".sqlMethod", "getRank");
			cfg.addDefault("Placeholder."+placeholder+".isPlayer", true);
		}
	}
	public static Object readFromMySQL(String placeholder, Player p){
		// Strips every %, so "%coins%" becomes "coins" and Placeholder.coins.sqlMethod names the
		// SQL method to run with the player available to its statements.
		placeholder = placeholder.replaceAll("%", "");
		String method = Configurations.DISPLAY.getConfig().getString("Placeholder."+placeholder+".sqlMethod");
		return execute(method, p);
	}
	public static Object readFromMySQL(String placeholder){
		// Same lookup without a player, so player placeholders in the method's statements can only
		// be filled from saved variables.
		placeholder = placeholder.replaceAll("%", "");
		String method = Configurations.DISPLAY.getConfig().getString("Placeholder."+placeholder+".sqlMethod");
		return execute(method);
	}
	/**
	 * Runs each step listed under method.methods in the SQL config, in order, and returns the
	 * value saved last as a String, or null when no step saved anything.
	 */
	public static Object execute(String method){
		// Insertion order is kept so the result can come from the last saved key; putting an
		// existing key again keeps its first position.
		HashMap<String,Object> variables = new LinkedHashMap<String,Object>();
		FileConfiguration cfg = Configurations.SQL.getConfig();
		for(String name : cfg.getStringList(method+".methods")){
			List<Object> params = new ArrayList<Object>();
			// Placeholders are resolved without a player, against variables saved by earlier
			// steps, and params receives their values in statement order.
			String syntax = SyntaxParser.prepare(cfg.getString(method+".method."+name+".syntax"), null, null, variables, params);
			
			if(cfg.getBoolean(method+".method."+name+".saveAsVariable")){
				ResultSet rs = MySQL.getResult(syntax, params);
				// Saves a Boolean telling whether the query returned any row; a later statement
				// can bind it unquoted as a real boolean.
				if(cfg.getBoolean(method+".method."+name+".onlyCheckIsNull")){
					try {
						if(rs.next()){
							variables.put(cfg.getString(method+".method."+name+".variablename"), true);
						}else{
							variables.put(cfg.getString(method+".method."+name+".variablename"), false);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}else{
					try {
						// Only the named result column of the first row is saved; with no row
						// nothing is stored and this step leaves the return value unchanged.
						if(rs.next()){
							String toReturn= rs.getString(cfg.getString(method+".method."+name+".result"));
							variables.put(cfg.getString(method+".method."+name+".variablename"), toReturn);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}else{
				// Steps that save nothing run as updates, for example to write data that a later
				// step reads.
				MySQL.update(syntax, params);
			}
		}
		
		if(variables.size() == 0){
			return null;
		}else{
			// The key added last gives the result; a flag saved by onlyCheckIsNull comes back as
			// "true" or "false".
			String last = (String) variables.keySet().toArray()[variables.size()-1];
			String toReturn = Objects.toString(variables.get(last), null);
			return toReturn;
		}
		
	}
	/**
	 * Same step sequence as execute(String), but statements are prepared as PLAYER, so player
	 * placeholders such as %uuid% bind this player's values.
	 */
	public static Object execute(String method, Player p){
		HashMap<String,Object> variables = new LinkedHashMap<String,Object>();
		FileConfiguration cfg = Configurations.SQL.getConfig();
		for(String name : cfg.getStringList(method+".methods")){
			List<Object> params = new ArrayList<Object>();
			String syntax = SyntaxParser.prepare(cfg.getString(method+".method."+name+".syntax"), SyntaxParseType.PLAYER, p, variables, params);
			if(cfg.getBoolean(method+".method."+name+".saveAsVariable")){
				
				ResultSet rs = MySQL.getResult(syntax, params);
				if(cfg.getBoolean(method+".method."+name+".onlyCheckIsNull")){
					try {
						if(rs.next()){
							variables.put(cfg.getString(method+".method."+name+".variablename"), true);
						}else{
							variables.put(cfg.getString(method+".method."+name+".variablename"), false);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}else{
					try {
						if(rs.next()){
							String toReturn= rs.getString(cfg.getString(method+".method."+name+".result"));
							variables.put(cfg.getString(method+".method."+name+".variablename"), toReturn);
						}
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}else{
				MySQL.update(syntax, params);
			}
		}
		
		if(variables.size() == 0){
			return null;
		}else{
			String last = (String) variables.keySet().toArray()[variables.size()-1];
			String toReturn = Objects.toString(variables.get(last), null);
			return toReturn;
		}
	}
	/**
	 * Replaces placeholders in a fixed order: text entities, prefix and colour codes, server
	 * values, non-player database placeholders, and, only for a player, player values, rank colour
	 * and player database placeholders.
	 */
	public static String parse(String from, SyntaxParseType type, Object obj){
		// The umlaut entities must go before & becomes §, otherwise "&ouml;" would turn into
		// "§ouml;" and no longer match.
		from = replace(from,"&ouml;","ö");
		from = replace(from,"&auml;","ä");
		from = replace(from,"&uuml;","ü");
		// The prefix is inserted before the & conversion so colour codes written inside it are
		// converted too.
		from = replace(from,"%prefix%",Main.prefix);
		from = replace(from,"&","§");
		from = replace(from,"%bukkitversion%",Bukkit.getBukkitVersion());
		from = replace(from,"%ip%",Bukkit.getIp());
		from = replace(from,"%motd%",Bukkit.getMotd());
		from = replace(from,"%bukkitname%",Bukkit.getName());
		from = replace(from,"%shutdownmessage%",Bukkit.getShutdownMessage());
		from = replace(from,"%version%",Bukkit.getVersion());
		from = replace(from,"%worldtype%",Bukkit.getWorldType());
		from = replace(from,"%allowend%",Bukkit.getAllowEnd()+"");
		from = replace(from,"%allowflight%",Bukkit.getAllowFlight()+"");
		from = replace(from,"%allownether%",Bukkit.getAllowNether()+"");
		from = replace(from,"%port%",Bukkit.getPort()+"");
		from = replace(from,"%maxplayers%",Bukkit.getMaxPlayers()+"");
		from = replace(from,"%onlineplayers%",Bukkit.getOnlinePlayers().size()+"");
		from = replace(from,"%connectionthrottle%",Bukkit.getConnectionThrottle()+"");
		from = replace(from,"%ambientspawnlimit%",Bukkit.getAmbientSpawnLimit()+"");
		from = replace(from,"%animalspawnlimit%",Bukkit.getAnimalSpawnLimit()+"");
		from = replace(from,"%idletimeout%",Bukkit.getIdleTimeout()+"");
		from = replace(from,"%spawnradius%",Bukkit.getSpawnRadius()+"");
		from = replace(from,"%operatorsize%",Bukkit.getOperators().size()+"");
		from = replace(from,"%bannedplayers%",Bukkit.getBannedPlayers().size()+"");
		from = replace(from,"%worlds%",Bukkit.getWorlds().size()+"");
		from = replace(from,"%server%",Main.servername);
		// Database placeholders with isPlayer false are queried here for every type; each name
		// found in the text runs one query, repeated on every parse call.
		for(String placeholder : Configurations.DISPLAY.getConfig().getStringList("MySQLPlaceholders")){
			if(!Configurations.DISPLAY.getConfig().getBoolean("Placeholder."+placeholder+".isPlayer")){
				if(from.contains("%"+placeholder+"%")){
					if(Configurations.DISPLAY.getConfig().getBoolean("Placeholder."+placeholder+".enabled")){
						from = replace(from,"%"+placeholder+"%", readFromMySQL(placeholder)+"");
					}
				}
			}
		}
		
		// UNKNOWN with a Player object is handled as PLAYER; UNKNOWN with anything else gets the
		// Server defaults below, and a null type gets neither.
		if(type == SyntaxParseType.UNKNOWN){
			if(obj instanceof Player){
				type = SyntaxParseType.PLAYER;
			}
		}
		if(type == SyntaxParseType.PLAYER){
			Player p = (Player)obj;
			from = replace(from,"%buildmode%",Main.build.contains(p.getName())+"");
			from = replace(from,"%build%",Main.build.contains(p.getName())+"");
			from = replace(from,"%name%",p.getName());
			from = replace(from,"%displayname%",p.getDisplayName());
			from = replace(from,"%customname%",p.getCustomName() == null ? "" : p.getCustomName());
			from = replace(from,"%playerlistname%",p.getPlayerListName());
			from = replace(from,"%activepotioneffects%",p.getActivePotionEffects().size()+"");
			from = replace(from,"%addresshostname%",p.getAddress().getHostName());
			from = replace(from,"%addresshoststring%",p.getAddress().getHostString());
			from = replace(from,"%addressport%",p.getAddress().getPort()+"");
			from = replace(from,"%isallowflight%",p.getAllowFlight()+"");
			from = replace(from,"%isfly%",p.isFlying()+"");
			from = replace(from,"%canpickupitems%",p.getCanPickupItems()+"");
			from = replace(from,"%entityid%",p.getEntityId()+"");
			from = replace(from,"%exp%",p.getExp()+"");
			from = replace(from,"%exptolevel%",p.getExpToLevel()+"");
			from = replace(from,"%eyeheight%",p.getEyeHeight()+"");
			from = replace(from,"%falldistance%",p.getFallDistance()+"");
			from = replace(from,"%firstplayed%",p.getFirstPlayed()+"");
			from = replace(from,"%fireticks%",p.getFireTicks()+"");
			from = replace(from,"%flyspeed%",p.getFlySpeed()+"");
			from = replace(from,"%foodlevel%",p.getFoodLevel()+"");
			from = replace(from,"%health%",p.getHealth()+"");
			from = replace(from,"%healthscale%",p.getHealthScale()+"");
			from = replace(from,"%lastdamage%",p.getLastDamage()+"");
			from = replace(from,"%maxfireticks%",p.getMaxFireTicks()+"");
			from = replace(from,"%maxhealth%",p.getMaxHealth()+"");
			from = replace(from,"%maxair%",p.getMaximumAir()+"");
			from = replace(from,"%maxnodamageticks%",p.getMaximumNoDamageTicks()+"");
			from = replace(from,"%nodamageticks%",p.getNoDamageTicks()+"");
			from = replace(from,"%playertime%",p.getPlayerTime()+"");
			from = replace(from,"%remainingair%",p.getRemainingAir()+"");
			from = replace(from,"%saturation%",p.getSaturation()+"");
			from = replace(from,"%sleepticks%",p.getSleepTicks()+"");
			from = replace(from,"%tickslived%",p.getTicksLived()+"");
			from = replace(from,"%totalexperience%",p.getTotalExperience()+"");
			from = replace(from,"%gamemode%",p.getGameMode().toString()+"");
			from = replace(from,"%iteminhand%",p.getItemInHand().getType().toString()+"");
			from = replace(from,"%iteminhandid%",p.getItemInHand().getTypeId()+"");
			from = replace(from,"%walkspeed%",p.getWalkSpeed()+"");
			from = replace(from,"%removewhenfaraway%",p.getRemoveWhenFarAway()+"");
			from = replace(from,"%uuid%",p.getUniqueId().toString()+"");
			from = replace(from,"%world%",p.getWorld().getName()+"");
			from = replace(from,"%x%",p.getLocation().getX()+"");
			from = replace(from,"%y%",p.getLocation().getY()+"");
			from = replace(from,"%z%",p.getLocation().getZ()+"");
			from = replace(from,"%xint%", (int) p.getLocation().getX()+"");
			from = replace(from,"%yint%",(int) p.getLocation().getY()+"");
			from = replace(from,"%zint%", (int) p.getLocation().getZ()+"");
			// The rank is looked up only when the text actually asks for it.
			if(from.contains("%rankcolor%")){
				from = replace(from,"%rankcolor%", RankManager.getRank(p).prefix);	
			}
			if(from.contains("%rcolor%")){
				from = replace(from,"%rcolor%", RankManager.getRank(p).prefix);	
			}
			for(String placeholder : Configurations.DISPLAY.getConfig().getStringList("MySQLPlaceholders")){
				if(Configurations.DISPLAY.getConfig().getBoolean("Placeholder."+placeholder+".isPlayer")){
					if(Configurations.DISPLAY.getConfig().getBoolean("Placeholder."+placeholder+".enabled")){
						if(from.contains("%"+placeholder+"%")){
							from = replace(from,"%"+placeholder+"%", readFromMySQL(placeholder,p)+"");
						}
					}
				}
			}
			return from;
		}else if(type == SyntaxParseType.UNKNOWN){
			// Text without a player shows the console as a red "Server" name and colour.
			from = replace(from,"%rcolor%","§4");	
			from = replace(from,"%rankcolor%","§4");	
			from = replace(from,"%name%","Server");
			from = replace(from,"%displayname%","§4Server");
			from = replace(from,"%customname%","§4Server");
		}
		
		return from;
	}
	public static String parse(String from){
		// With a null type only the server-wide and non-player database placeholders are replaced.
		return parse(from,null,null);
	}
	/**
	 * Parses the statement of an SQL method with each placeholder and saved variable in it, quoted or
	 * not, as a parameter (?) whose value is added to params, so no name or database value becomes SQL.
	 */
	public static String prepare(String syntax, SyntaxParseType type, Object obj, HashMap<String,Object> variables, List<Object> params){
		// Example: for a player, "SELECT rank FROM ranks WHERE uuid='%uuid%'" becomes "SELECT rank
		// FROM ranks WHERE uuid=?" with the uuid string as the only parameter.
		Matcher m = SQL_PLACEHOLDER.matcher(syntax);
		StringBuffer sql = new StringBuffer();
		while(m.find()){
			String name = m.group(1) != null ? m.group(1) : m.group(2);
			// A name is first tried as an ordinary placeholder; if parse returns it unchanged it
			// is looked up among the saved variables.
			Object value = parse("%"+name+"%", type, obj);
			if(value.equals("%"+name+"%")){
				if(!variables.containsKey(name)){
					// Unknown names are skipped without appendReplacement, so their original text,
					// quotes included, is copied by the next append and stays in the statement.
					continue;
				}
				value = variables.get(name);
			}
			// Quoted matches bind a String, while unquoted ones bind the value as stored, such as
			// a Boolean flag.
			params.add(m.group(1) != null ? Objects.toString(value, null) : value);
			m.appendReplacement(sql, "?");
		}
		m.appendTail(sql);
		// The parameterised text is parsed once more so placeholders and colour codes outside the
		// ? marks are still replaced.
		return parse(sql.toString(), type, obj);
	}
	/**
	 * Replaces every occurrence of target. A replacement of true or false in any letter case goes
	 * to DisplayManager.convert, and any exception from that falls back to a plain replace.
	 */
	private static String replace(String from, String target, String replacement){
		if(from.contains(target)){
			try{
				if(replacement.equalsIgnoreCase("true")){
					from = DisplayManager.convert(true,from, target, replacement);
				}else if(replacement.equalsIgnoreCase("false")){
					from = DisplayManager.convert(false,from, target, replacement);
				}else{
					from = from.replace(target, replacement);
				}
			}catch(Exception ex){
				from = from.replace(target, replacement);
			}
		}
		return from;
	}
}
