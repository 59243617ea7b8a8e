/*
 * Cancels armor-stand manipulation for each rank. Every rank gets defaults in the config and an
 * Action that is played when it is denied.
 */
package me.lanrarix.lobby.listeners;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;

public class ArmorStandManipulate extends LobbyListener {
    HashMap<Rank,Action> disable;
    
    public ArmorStandManipulate() {
	super("ArmorStandManipulate");
	setup();
    }
    
    private void setup() {
	this.disable = new HashMap<Rank,Action>();
	ListenerConfiguration conf = new ListenerConfiguration(this.file,cfg);
	for(Rank r: Main.ranks) {
	    cfg.addDefault("Rank." + r.name+".allowManipulate", false);
	    cfg.addDefault("Rank." + r.name+".bypassInBuildmode", true);
	    disable.put(r, new Action("Rank." + r.name+".onDisable","You can't interact with that!",conf));
	}
	saveConfig();
    }
    
    @EventHandler
    public void onManipulate(PlayerArmorStandManipulateEvent e) {
	final Rank r = RankManager.getRank(e.getPlayer());
	// The player is blocked unless allowManipulate is true, or bypassInBuildmode is true and their
	// name is in Main.build. With the defaults (false, true), a player outside build mode is
	// blocked and one in build mode is let through.
	if(!cfg.getBoolean("Rank." + r.name + ".allowManipulate")&&!(cfg.getBoolean("Rank." + r.name + ".bypassInBuildmode")&&Main.build.contains(e.getPlayer().getName()))) {
	    e.setCancelled(true);
	    // The map only holds ranks that were in Main.ranks when setup ran.
	    disable.get(r).play(e.getPlayer());
	}
    }

}
