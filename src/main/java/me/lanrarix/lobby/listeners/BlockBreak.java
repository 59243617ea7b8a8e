/*
 * Cancels block breaking for each rank from config. Players outside build mode may break a block
 * only if allowBreak is on or the block's Material name is on the rank's list. Players in build
 * mode are judged only by allowInBuildMode. Every refusal plays the rank's denyBreak Action.
 */
package me.lanrarix.lobby.listeners;

import java.util.Arrays;
import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreak extends LobbyListener {
    
    HashMap<Rank,Action> deny;
    
    public BlockBreak() {
	super("BlockBreak");
	setup();
    }
    
    private void setup() {
	deny = new HashMap<Rank,Action>();
	ListenerConfiguration conf = new ListenerConfiguration(this.file,cfg);
	for(Rank r: Main.ranks) {
	    deny.put(r,new Action("Rank." + r.name + ".denyBreak","You can't break that block",conf));
	    cfg.addDefault("Rank." + r.name + ".allowBreak",false);
	    cfg.addDefault("Rank." + r.name + ".allowInBuildMode",true);
	    // The default list holds only AIR's name, so out of the box no breakable block type is
	    // listed.
	    cfg.addDefault("Rank." + r.name + ".allowBreakOfBlocks", Arrays.asList(Material.AIR.toString()));
	}
	saveConfig();
    }
    
    @EventHandler
    public void onBreak(BlockBreakEvent e) {
	final Rank r = RankManager.getRank(e.getPlayer());
	// Build mode is looked up by player name in Main.build.
	if(!Main.build.contains(e.getPlayer().getName())) {
	    // The block type is compared by its Material name, such as "STONE", so list entries must
	    // be spelled that way.
	    if(!cfg.getBoolean("Rank." + r.name + ".allowBreak")&&!cfg.getStringList("Rank." + r.name + ".allowBreakOfBlocks").contains(e.getBlock().getType().toString())) {
		e.setCancelled(true);
		deny.get(r).play(e.getPlayer());
	    }
	} else {
	    // In build mode allowBreak and the block list are ignored entirely.
	    if(!cfg.getBoolean("Rank." + r.name + ".allowInBuildMode")) {
		e.setCancelled(true);
		deny.get(r).play(e.getPlayer());
	    }
	}
    }

}
