/*
 * Cancels block placing for each rank from config. Players outside build mode may place a block
 * only if allowPlace is on or the block's Material name is on the rank's list. Players in build
 * mode are judged only by allowInBuildMode. Every refusal plays the rank's denyPlace Action.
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
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlace extends LobbyListener {
    
    HashMap<Rank,Action> deny;
    
    public BlockPlace() {
	super("BlockPlace");
	setup();
    }
    
    private void setup() {
	deny = new HashMap<Rank,Action>();
	ListenerConfiguration conf = new ListenerConfiguration(this.file,cfg);
	for(Rank r: Main.ranks) {
	    deny.put(r,new Action("Rank." + r.name + ".denyPlace","You can't place that block",conf));
	    cfg.addDefault("Rank." + r.name + ".allowPlace",false);
	    cfg.addDefault("Rank." + r.name + ".allowInBuildMode",true);
	    // The default list holds only AIR's name, so out of the box no placeable block type is
	    // listed.
	    cfg.addDefault("Rank." + r.name + ".allowPlaceOfBlocks", Arrays.asList(Material.AIR.toString()));
	}
	saveConfig();
    }
    
    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
	final Rank r = RankManager.getRank(e.getPlayer());
	// Build mode is looked up by player name in Main.build.
	if(!Main.build.contains(e.getPlayer().getName())) {
	    // The placed block's Material name, such as "STONE", is matched against the list entries.
	    if(!cfg.getBoolean("Rank." + r.name + ".allowPlace")&&!cfg.getStringList("Rank." + r.name + ".allowPlaceOfBlocks").contains(e.getBlock().getType().toString())) {
		e.setCancelled(true);
		deny.get(r).play(e.getPlayer());
	    }
	} else {
	    // In build mode allowPlace and the block list are ignored entirely.
	    if(!cfg.getBoolean("Rank." + r.name + ".allowInBuildMode")) {
		e.setCancelled(true);
		deny.get(r).play(e.getPlayer());
	    }
	}
    }

}
