/*
 * Keeps hunger topped up per rank. When a food level change would land at or below refillAt, the
 * level is replaced with newFoodLevel. With the defaults, any drop to 19 or lower becomes 20, so
 * hunger does not fall while enable is true.
 */
package me.lanrarix.lobby.listeners;

import me.lanrarix.lobby.Main;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class Food extends LobbyListener {
	
	public Food(){
		super("Food");
		setup();
	}
	
	private void setup(){
		for(Rank r: Main.ranks){
			cfg.addDefault("Rank." + r.name + ".enable", true);
			cfg.addDefault("Rank." + r.name + ".refillAt", 19);
			cfg.addDefault("Rank." + r.name + ".newFoodLevel", 20);
		}
		saveConfig();
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onChange(FoodLevelChangeEvent e) {
		Rank r = RankManager.getRank((Player) e.getEntity());
		if (cfg.getBoolean("Rank." + r.name + ".enable") == true) {
			// Compares the level the event is about to set, not the player's current level.
			if(e.getFoodLevel()<=cfg.getInt("Rank." + r.name + ".refillAt")){
				e.setFoodLevel(cfg.getInt("Rank." + r.name + ".newFoodLevel"));
			}
		}
	}

}
