/*
 * Blocks item drops by rank, with a separate rule for players in build mode. onDrop reads
 * allowDrop outside build mode and allowInBuildMode inside it. On refusal it cancels the drop and
 * plays the rank's message. setup defaults to denying drops but allowing them in build mode.
 */
package me.lanrarix.lobby.listeners;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerDropItemEvent;

public class Drop extends LobbyListener {

	HashMap<Rank, Action> message;
	
	public Drop(){
		super("Drop");
		setup();
	}
	
	private void setup(){
		message = new HashMap<>();
		ListenerConfiguration conf = new ListenerConfiguration(file, cfg);
		for(Rank r: Main.ranks){
			cfg.addDefault("Rank." + r.name + ".allowDrop", false);
			cfg.addDefault("Rank." + r.name + ".allowInBuildMode", true);
			message.put(r, new Action("Rank." + r.name + ".message", "You can't drop that item here", conf));
		}
		saveConfig();
	}
	
	@EventHandler
	public void onDrop(PlayerDropItemEvent e){
		Rank r = RankManager.getRank(e.getPlayer());
		// Whether the name is in Main.build picks which of the two keys decides; the message plays
		// only when the drop is cancelled.
		if(!(Main.build.contains(e.getPlayer().getName()))){
			if(!(cfg.getBoolean("Rank." + r.name + ".allowDrop"))){
				e.setCancelled(true);
				message.get(r).play(e.getPlayer());
			}
		}else if(Main.build.contains(e.getPlayer().getName())){
			if(!(cfg.getBoolean("Rank." + r.name + ".allowInBuildMode"))){
				e.setCancelled(true);
				message.get(r).play(e.getPlayer());
			}
		}
	}
	
}
