/*
 * Controls swapping items between hands per rank. Swapping is allowed when the rank's allowSwap is
 * true; otherwise only build-mode players whose rank has bypassInBuildMode set may swap. Everyone
 * else has the swap cancelled and sees the rank's onCancel action.
 */
package me.lanrarix.lobby.listeners;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

public class SwapHandItems extends LobbyListener{
	
	
	HashMap<Rank, Action> deny;
	
	
	
	public SwapHandItems()
	{
		super("SwapHandItems");
		
		this.setup();
	}
	
	
	private void setup()
	{
		this.deny = new HashMap<Rank, Action>();
		
		ListenerConfiguration conf = new ListenerConfiguration(this.file, this.cfg);
		
		
		for(Rank r : Main.ranks)
		{
			cfg.addDefault("Rank." + r.name + ".allowSwap", false);
			cfg.addDefault("Rank." + r.name + ".bypassInBuildMode", true);
			// Each rank's Action reads and writes its message under "Rank.<name>.onCancel" in this
			// listener's own file.
			deny.put(r, new Action("Rank." + r.name + ".onCancel", "You can't switch your items", conf));
		}
		
		// Speichern bitte nicht vergessen wie immer....
		this.saveConfig();
	}
	
	
	
	
	@EventHandler
	public void onSwap(PlayerSwapHandItemsEvent e)
	{
		Rank r = RankManager.getRank(e.getPlayer());
		
		if(!cfg.getBoolean("Rank." + r.name + ".allowSwap"))
		{
			// With the defaults (allowSwap false, bypass true), a build-mode player may swap and
			// everyone else is blocked.
			if(!Main.build.contains(e.getPlayer().getName()) || !cfg.getBoolean("Rank." + r.name + ".bypassInBuildMode"))
			{
				e.setCancelled(true);
				deny.get(r).play(e.getPlayer());
			}
		}
	}
	
	

}
