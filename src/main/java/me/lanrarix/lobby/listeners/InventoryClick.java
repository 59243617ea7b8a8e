/*
 * Guards inventory clicks and triggers item actions. It acts when CMD_interactaction.testNull
 * returns false for the clicked item and the player is not in build mode. The click is cancelled
 * unless the rank allows inventory clicks, and any InteractItem matched to the clicked item runs
 * its action. setup defaults allowInventoryClick to false for every rank.
 */
package me.lanrarix.lobby.listeners;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.commands.CMD_interactaction;
import me.lanrarix.lobby.interact.InteractItem;
import me.lanrarix.lobby.interact.InteractManager;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClick extends LobbyListener {

	Main plugin;
	
	public InventoryClick(Main plugin){
		super("Inventory");
		this.plugin = plugin;
		setup();
	}
	
	private void setup(){
		for(Rank r: Main.ranks){
			cfg.addDefault("Rank." + r.name + ".allowInventoryClick", false);
		}
		saveConfig();
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		if(!(CMD_interactaction.testNull(e.getCurrentItem()))){
			Rank r = RankManager.getRank((Player) e.getWhoClicked());
			// Returns before the match, so build-mode players get neither cancellation nor item
			// actions.
			if(Main.build.contains(e.getWhoClicked().getName())){
				return;
			}
			if(!(cfg.getBoolean("Rank." + r.name + ".allowInventoryClick"))){
				e.setCancelled(true);
			}
			// Runs after the cancel decision, so the item's action still fires even when the click
			// itself is refused.
			InteractItem i = InteractManager.match(e.getCurrentItem(), false, false);
			if(i != null){
				i.runAction((Player) e.getWhoClicked(), plugin);
			}
		}
	}
	
}
