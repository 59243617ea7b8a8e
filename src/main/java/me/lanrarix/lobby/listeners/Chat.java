/*
 * Takes over chat delivery. Each event is cancelled, and a message that passes the checks goes out
 * through the rank's Action to every online player and to the console. The checks run in a fixed
 * order: the disabled-chat gate, the repeat filter, the delay filter, then the rank's word
 * blacklist read from a text file. After that come the optional text changes: color codes,
 * placeholders, hashing, rainbow colors and caps lowering. Per-player state is keyed by player
 * name in concurrent maps, because the chat event runs off the main thread.
 */
package me.lanrarix.lobby.listeners;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.EventSQLAction;
import me.lanrarix.lobby.utils.PermSet;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat extends LobbyListener {
    
    HashMap<Rank, Action> action;
    HashMap<Rank, Action> blacklist;
    HashMap<Rank, List<String>> forbidden;
    
    /**
     * Holds each player's last text, written only while the rank has blockDoubleMessages on.
     */
    ConcurrentHashMap<String,String> lastMessage;
    /**
     * Holds the earliest time in milliseconds at which each player may chat again, not the time of
     * their last message.
     */
    ConcurrentHashMap<String,Long> lastTime;
    HashMap<Rank,EventSQLAction> sql;
    Action notEnabled;
    /**
     * Shared by all instances; while it is false, only holders of bypassDisable can chat.
     */
    public static boolean enabled = true;
    PermSet bypassDisable;
    
    public Chat() {
        super("Chat");
        setup();
    }

    public void setup() {
	this.action = new HashMap<Rank, Action>();
	this.blacklist = new HashMap<Rank, Action>();
	this.forbidden = new HashMap<Rank, List<String>>();
	this.lastMessage = new ConcurrentHashMap<String, String>();
	this.lastTime = new ConcurrentHashMap<String, Long>();
	this.sql = new HashMap<Rank, EventSQLAction>();
	ListenerConfiguration conf = new ListenerConfiguration(this.file,cfg);
	for(final Rank r: Main.ranks) {
	    this.action.put(r, new Action("Rank." + r.name,"%rcolor%%name%&8: &f%message%",conf));
	    this.sql.put(r, new EventSQLAction("Rank." + r.name,conf));
	    cfg.addDefault("Rank." + r.name + ".hashChat", false);
	    cfg.addDefault("Rank." + r.name + ".rainbowChat", false);
	    cfg.addDefault("Rank." + r.name + ".canUseColorCodes", false);
	    cfg.addDefault("Rank." + r.name + ".canUsePlaceholders", false);
	    cfg.addDefault("Rank." + r.name + ".useBlacklist", true);
	    this.blacklist.put(r, new Action("Rank." + r.name + ".onBlacklistChat","&cYou are not allowed to use bad words (%blacklist%)",conf));
	    cfg.addDefault("Rank." + r.name + ".antiCaps", true);
	    cfg.addDefault("Rank." + r.name + ".maxCapsChars", 10);
	    cfg.addDefault("Rank." + r.name + ".noSpam.chatDelay.ms", 1000);
	    cfg.addDefault("Rank." + r.name + ".noSpam.chatDelay.message", "&cPlease wait 1 Second!");
	    cfg.addDefault("Rank." + r.name + ".noSpam.blockDoubleMessages.active", true);
	    cfg.addDefault("Rank." + r.name + ".noSpam.blockDoubleMessages.message", "&cDo not Spam!");
	    // Each rank has its own blacklist file. A missing file is created empty, and an empty list
	    // blocks nothing.
	    final File blacklist = new File("plugins/"+Main.PLUGIN_NAME+"/ChatBlacklist/"+r.name+".txt");
	    if(!blacklist.exists()) {
		try {
		    blacklist.createNewFile();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	    try {
		BufferedReader reader = new BufferedReader(new FileReader(blacklist));
		String data = null;
		List<String> f = new ArrayList<String>();
		// Empty lines are skipped, the others kept as written. Matching lowercases both sides later.
		while ((data = reader.readLine()) != null)
		    if (!data.isEmpty())
			f.add(data);
		reader.close();
		this.forbidden.put(r, f);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	this.bypassDisable = new PermSet("bypassDisabledChat","Lobby.chat.bypassDisable",conf);
	this.notEnabled = new Action("Disabled.onChat","The chat is currently disabled",conf);
	saveConfig();
    }

    @EventHandler
    public void onChat(final AsyncPlayerChatEvent e) {
	// Cancelling first means every early return below drops the message; text reaches players only
	// through the broadcast at the end.
	e.setCancelled(true);
	final Rank r = RankManager.getRank(e.getPlayer());
	if (!Chat.enabled&&!this.bypassDisable.hasPermission(e.getPlayer()))
	{
	    this.notEnabled.play(e.getPlayer());
	    return;
	}
	final String path = "Rank." + r.name;
	if (this.cfg.getBoolean(path + ".noSpam.blockDoubleMessages.active")) {
	    // The comparison ignores case, so "hi" sent after "Hi" is refused.
	    if (this.lastMessage.containsKey(e.getPlayer().getName()) && e.getMessage().equalsIgnoreCase(this.lastMessage.get(e.getPlayer().getName())))
	    {
		e.getPlayer().sendMessage(SyntaxParser.parse(this.cfg.getString(path + ".noSpam.blockDoubleMessages.message"), SyntaxParseType.PLAYER, e.getPlayer()));
		return;
	    }
	    // This is stored before the delay check, so a message later refused for speed still counts
	    // as the last message.
	    this.lastMessage.put(e.getPlayer().getName(), e.getMessage());
	}
	if (this.lastTime.containsKey(e.getPlayer().getName()))
	{
	    final long curr = System.currentTimeMillis();
	    // With chatDelay.ms 1000, a message at 5000 stores 6000. Another at 5500 is refused, and
	    // one at 6000 passes.
	    if (curr < this.lastTime.get(e.getPlayer().getName()))
	    {
		e.getPlayer().sendMessage(SyntaxParser.parse(this.cfg.getString(path + ".noSpam.chatDelay.message"), SyntaxParseType.PLAYER, e.getPlayer()));
		return;
	    }
	}
	// Only messages that pass the delay check move the deadline; refused ones do not extend it.
	this.lastTime.put(e.getPlayer().getName(), System.currentTimeMillis() + this.cfg.getLong(path + ".noSpam.chatDelay.ms"));
	final Action ac = this.action.get(r);
	String message = e.getMessage();
	if (this.cfg.getBoolean(path + ".useBlacklist"))
	{
	    final List<String> blacklist = this.forbidden.get(r);
	    for (final String s : blacklist)
	    {
		final String[] split;
		// The message is split on single spaces again for each blacklist entry.
		final int length = (split = message.split(" ")).length;
		int i = 0;
		while (i < length) {
		    final String s2 = split[i];
		    // A word matches if it equals the entry, starts with it or ends with it, ignoring
		    // case. The entry "bad" catches "badly" and "notbad" but not "abadb".
		    if ((s2.equalsIgnoreCase(s)) || (s2.toLowerCase().startsWith(s.toLowerCase())) || (s2.toLowerCase().endsWith(s.toLowerCase())))
		    {
			// words matching an online player's name are not treated as bad words
			boolean name = false;
			for (final Player players : Bukkit.getOnlinePlayers()) {
			    if (s2.equalsIgnoreCase(players.getName())) {
				name = true;
			    }
			}
			if (!name)
			{
			    final HashMap<String, String> repl = new HashMap<String, String>();
			    repl.put("%blacklist%", s);
			    // The first hit stops the message. %blacklist% is filled with the entry, not the
			    // word the player typed.
			    this.blacklist.get(r).playAndParseOther(e.getPlayer(), e.getPlayer(), repl);
			    return;
			}
			i++;
		    }
		    else
		    {
			i++;
		    }
		}
	    }
	}
	if (this.cfg.getBoolean(path + ".canUseColorCodes")) {
	    // Every '&' becomes the section sign, so color codes typed with '&' take effect.
	    message = message.replaceAll("&", "§");
	}
	if (this.cfg.getBoolean(path + ".canUsePlaceholders")) {
	    message = SyntaxParser.parse(message, SyntaxParseType.PLAYER, e.getPlayer());
	}
	if (this.cfg.getBoolean(path + ".hashChat")) {
	    // The text becomes the decimal String.hashCode, for example "a" becomes "97".
	    message = String.valueOf(message.hashCode());
	}
	if (this.cfg.getBoolean(path + ".rainbowChat"))
	{
	    String message2 = "";
	    final Random rand = new Random();
	    for (int i = 0; i < message.length(); i++) {
		// Each character gets its own random color code from 0 to 9.
		message2 = message2 + "§" + rand.nextInt(10) + message.charAt(i);
	    }
	    message = message2;
	}
	if (this.cfg.getBoolean(path + ".antiCaps"))
	{
	    // Characters that change when lowercased are counted as capitals. With maxCapsChars 10,
	    // "HELLO WORLD" has 10, so it is lowercased. Rainbow codes are digits and add nothing to
	    // the count.
	    final int maxChars = this.cfg.getInt(path + ".maxCapsChars");
	    int chars = 0;
	    final String msg2 = message.toLowerCase();
	    for (int i = 0; i < msg2.length(); i++) {
		if (msg2.charAt(i) != message.charAt(i)) {
		    chars++;
		}
	    }
	    if (chars >= maxChars) {
		message = message.toLowerCase();
	    }
	}
	final HashMap<String, String> replacements = new HashMap<String, String>();
	replacements.put("%message%", message);
	for (final Player players2 : Bukkit.getOnlinePlayers())
	{
	    // Each online player receives the line, with the sender as the subject the placeholders
	    // are filled from.
	    ac.playAndParseOther(players2, e.getPlayer(), replacements);
	}
	this.sql.get(r).play(e.getPlayer());
	ac.sendConsole(e.getPlayer(), replacements);
    }
    
}
