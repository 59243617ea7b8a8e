/*
 * Keeps players who lack the "Permission" set out of the server, in one of two ways. At login it
 * can refuse them with a configured kick message and result. In BungeeCord mode it can instead let
 * them join, show them the reason and send a "Connect" plugin message naming another server. setup
 * adds the defaults for these switches and saves them to the listener's file.
 */
package me.lanrarix.lobby.listeners;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.PermSet;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;

public class Access extends LobbyListener {
    PermSet join;
    Main plugin;
    
    public Access(Main plugin) {
	super("Access");
	// Only onJoin reads plugin, so assigning it after setup is enough.
	setup();
	this.plugin=plugin;
    }
    
    private void setup() {
	ListenerConfiguration conf = new ListenerConfiguration(this.file,cfg);
	join = new PermSet("Permission","default",conf);
	cfg.addDefault("unallowed.kickOnLogin", true);
	cfg.addDefault("unallowed.sendToServerIngame", true);
	cfg.addDefault("unallowed.connectServer", "Lobby");
	cfg.addDefault("unallowed.kickReason", "You can't join the server!");
	// Stored as the enum's name and turned back with Result.valueOf in onLogin, so an edited value
	// must exactly match a PlayerLoginEvent.Result constant such as "KICK_WHITELIST".
	cfg.addDefault("unallowed.result", Result.KICK_WHITELIST.toString());
	saveConfig();
    }
    
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
	// Without BungeeCord there is no proxy to send the player to, so joining players are left
	// alone.
	if(!Main.bungeecord) {
	    return;
	}
	if(!join.hasPermission(e.getPlayer())&&cfg.getBoolean("unallowed.sendToServerIngame")) {
	    e.getPlayer().sendMessage(SyntaxParser.parse(cfg.getString("unallowed.kickReason"), SyntaxParseType.PLAYER, e.getPlayer()));
	    // This is the BungeeCord plugin message layout: the subchannel "Connect", then the target
	    // server name, each written with writeUTF's length prefix.
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    DataOutputStream d = new DataOutputStream(out);
	    try {
		d.writeUTF("Connect");
		d.writeUTF(SyntaxParser.parse(cfg.getString("unallowed.connectServer"), SyntaxParseType.PLAYER, e.getPlayer()));
	    } catch(Exception ex) {
		ex.printStackTrace();
	    }
	    e.getPlayer().sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
	}
    }
    
    @EventHandler
    public void onLogin(PlayerLoginEvent e) {
	// Both conditions must hold: with kickOnLogin off, unpermitted players log in and are
	// redirected in onJoin instead when sendToServerIngame is on.
	if(!join.hasPermission(e.getPlayer())&&cfg.getBoolean("unallowed.kickOnLogin")) {
	    e.setKickMessage(SyntaxParser.parse(cfg.getString("unallowed.kickReason"), SyntaxParseType.PLAYER, e.getPlayer()));
	    // valueOf throws for a name that is not a Result constant.
	    e.setResult(Result.valueOf(cfg.getString("unallowed.result")));
	}
    }

}
