/*
 * Checks every command a player types, per rank. The first word, without its slash, is matched
 * against the lowercased lines of the rank's blacklist file; a match cancels the command and plays
 * the rank's message and SQL action. Otherwise, if unknownCommand.active is on, a command with no
 * help topic is cancelled and the rank's unknownCommand Action is played.
 */
package me.lanrarix.lobby.listeners;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.EventSQLAction;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Command extends LobbyListener {
    
    HashMap<Rank,List<String>> blacklist;
    HashMap<Rank, Action> blacklistMessage;
    HashMap<Rank,EventSQLAction> sql;
    HashMap<Rank,Action> unknownCommand;
    
    public Command() {
	super("Command");
	setup();
    }

    public void setup() {
	this.blacklist = new HashMap<Rank, List<String>>();
	this.blacklistMessage = new HashMap<Rank, Action>();
	this.sql = new HashMap<Rank, EventSQLAction>();
	this.unknownCommand = new HashMap<Rank, Action>();
	ListenerConfiguration conf = new ListenerConfiguration(this.file,cfg);
	for(Rank r: Main.ranks) {
	    List<String> bl = new ArrayList<>();
	    File f = new File("plugins/"+Main.PLUGIN_NAME+"/CommandBlacklist/"+r.name+".txt");
	    try {
		if (!f.exists()) {
		    f.createNewFile();
		}
		BufferedReader reader = new BufferedReader(new FileReader(f));
		String data = null;
		while ((data = reader.readLine()) != null) {
		    // Entries are lowercased, so casing in the file does not matter; blank lines are kept
		    // as empty entries.
		    bl.add(data.toLowerCase());
		}
		reader.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    this.blacklist.put(r, bl);
	    this.blacklistMessage.put(r, new Action("Rank." + r.name,"&cYou do not have permission to execute this command",conf));
	    this.sql.put(r, new EventSQLAction("Rank." + r.name,conf));
	    cfg.addDefault("Rank." + r.name+".unknownCommand.active", true);
	    this.unknownCommand.put(r, new Action("Rank." + r.name+".unknownCommand.action", "Unknown command!", conf));
	}
	saveConfig();
    }
    
    @SuppressWarnings("deprecation")
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
	// "/Spawn here" gives "Spawn", which is lowercased before the lookup.
	final String message = e.getMessage().split(" ")[0].substring(1);
	final Rank r = RankManager.getRank(e.getPlayer());
	if(this.blacklist.get(r).contains(message.toLowerCase())) {
	    Action ac = this.blacklistMessage.get(r);
	    ac.play(e.getPlayer());
	    this.sql.get(r).play(e.getPlayer());
	    e.setCancelled(true);
	} else {
	    // Unlike message above, this keeps the leading slash, such as "/spawn", which is how
	    // command help topics are named.
	    String cmd = e.getMessage().toLowerCase();
	    if(cmd.contains(" ")) {
		cmd=cmd.split(" ")[0];
	    }
	    if(cfg.getBoolean("Rank." + r.name+".unknownCommand.active")) {
		// A command with no help topic is treated as unknown.
		if (Bukkit.getHelpMap().getHelpTopic(cmd) == null) {
		    this.unknownCommand.get(r).play(e.getPlayer());
		    e.setCancelled(true);
		}
	    }
	}
    }
    
}
