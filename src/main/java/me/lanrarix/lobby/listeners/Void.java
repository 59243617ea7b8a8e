/*
 * Catches players who fall to or below a configured height. It teleports them to a per-rank
 * location and then plays the rank's action, applies its stats and runs its SQL action, in that
 * order. setup creates all four per-rank objects from paths under "Rank.<name>" in this listener's
 * file and keeps them in maps keyed by Rank.
 */
package me.lanrarix.lobby.listeners;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.EventSQLAction;
import me.lanrarix.lobby.utils.PlayerStats;
import me.lanrarix.lobby.utils.VirtualLocation;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

public class Void extends LobbyListener{

	
	
	
	// teleport target
	HashMap<Rank, VirtualLocation> teleport;
	// action
	HashMap<Rank, Action> action;
	// stats
	HashMap<Rank, PlayerStats> stats;
	// sql
	HashMap<Rank, EventSQLAction> sql;
	
	
	
	
	public Void()
	{
		super("Void");
		
		setup();
	}
	
	
	public void setup()
	{
		this.teleport = new HashMap<Rank, VirtualLocation>();
		this.action = new HashMap<Rank, Action>();
		this.stats = new HashMap<Rank, PlayerStats>();
		this.sql = new HashMap<Rank, EventSQLAction>();
		
		this.cfg.addDefault("teleportOnY", 0);
		
		
		ListenerConfiguration conf = new ListenerConfiguration(this.file, this.cfg);
		
		
		for(Rank r : Main.ranks)
		{
			// The default target is the spawn of the first loaded world, read once at setup.
			this.teleport.put(r, new VirtualLocation("Rank." + r.name + ".teleport", Bukkit.getWorlds().get(0).getSpawnLocation(), conf));
			this.action.put(r, new Action("Rank." + r.name, "Greetings from the Void!", conf));
			this.stats.put(r, new PlayerStats("Rank." + r.name + ".stats", conf));
			this.sql.put(r, new EventSQLAction("Rank." + r.name, conf));
		}
		
		
		
		this.saveConfig();
	}
	
	
	
	
	@EventHandler
	public void onMove(PlayerMoveEvent e)
	{
		// Checked on every move. With the default 0, any position at Y 0 or lower triggers it, and
		// so does every move if the target is itself at or below that height.
		if(e.getPlayer().getLocation().getY() <= this.cfg.getInt("teleportOnY"))
		{
			Rank r = RankManager.getRank(e.getPlayer());
			
			
			
			VirtualLocation l = teleport.get(r);
			l.teleport(e.getPlayer());
			
			Action ac = action.get(r);
			ac.play(e.getPlayer());
			
			PlayerStats ps = stats.get(r);
			ps.apply(e.getPlayer());
			
			EventSQLAction sqa = this.sql.get(r);
			sqa.play(e.getPlayer());
			
			
		}
	}
	
	
}
