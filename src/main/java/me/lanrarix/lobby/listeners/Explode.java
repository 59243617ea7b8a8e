/*
 * Controls explosions from config. If cancelEvent is true, the explosion is cancelled outright.
 * Otherwise cancelBlockDamage empties the block list; when it is false, only blocks whose type is
 * in neverDestroyBlocks are spared. In both of those cases, a setYield other than -1 replaces the
 * yield.
 */
package me.lanrarix.lobby.listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityExplodeEvent;

public class Explode extends LobbyListener {

	public Explode(){
		super("Explode");
		setup();
	}
	
	private void setup(){
		cfg.addDefault("cancelEvent", true);
		cfg.addDefault("cancelBlockDamage", true);
		cfg.addDefault("neverDestroyBlocks", Arrays.asList(Material.CHEST.toString()));
		cfg.addDefault("setYield", 0);
		saveConfig();
		
	}
	
	@EventHandler
	public void onExplode(EntityExplodeEvent e){
		if(!(cfg.getBoolean("cancelEvent"))){
			if(cfg.getBoolean("cancelBlockDamage")){
				e.blockList().clear();
				if(!(cfg.getInt("setYield")==(-1))){
					e.setYield(cfg.getInt("setYield"));
				}
			}else {
				// Matches are collected first and removed after the loop, since removing from
				// blockList while iterating it would break the iteration.
				List<Block> remove = new ArrayList<>();
				for(Block b: e.blockList()){
					if(cfg.getStringList("neverDestroyBlocks").contains(b.getType().toString())){
						remove.add(b);
					}
				}
				for(Block b: remove){
					e.blockList().remove(b);
				}
				remove.clear();
				if(!(cfg.getInt("setYield")==(-1))){
					e.setYield(cfg.getInt("setYield"));
				}
			}
		}else{
			e.setCancelled(true);
		}
	}
	
}
