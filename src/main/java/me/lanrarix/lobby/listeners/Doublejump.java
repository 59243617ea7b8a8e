/*
 * Turns a flight toggle into a rank-based double jump. When a player tries to start flying,
 * onToggle checks the rank's allowDoubleJump flag, then the build-mode bypass, the game-mode
 * bypass and a per-name cooldown. If they pass, it launches the player with a configured velocity,
 * cancels the flight and turns flight off. A delayed task turns flight back on after the
 * configured ticks, so the next jump has to wait for it. setup runs from the constructor and fills
 * the per-rank defaults and messages before any event arrives.
 */
package me.lanrarix.lobby.listeners;

import java.util.Arrays;
import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.util.Vector;

public class Doublejump extends LobbyListener {

	/**
	 * One message Action per rank, built in setup and looked up by the jumping player's rank.
	 */
	HashMap<Rank, Action> useMessage;
	/**
	 * Time in milliseconds of each player's last jump, keyed by name; written after a jump and
	 * read by timeCheck.
	 */
	HashMap<String, Long> lastUse;
	private Main plugin;

	public Doublejump(Main plugin){
		super("Doublejump");
		setup();
		this.plugin = plugin;
	}

	/**
	 * True when the current game mode is not in the rank's bypassInGamemodes list. With the
	 * defaults, creative and spectator players keep normal flight instead of jumping.
	 */
	private boolean gameModeCheck(Player p, Rank r){
		if(!(cfg.getStringList("Rank." + r.name + ".bypassInGamemodes").contains(p.getGameMode().toString()))){
			return true;
		}
		return false;
	}

	/**
	 * Passes when the name has no recorded jump, or when last use plus cooldownMS is strictly
	 * before now. Example: last use at 10000 with the default 3000 only passes from 13001 on.
	 */
	private boolean timeCheck(Player p, Rank r){
		if(!(lastUse.containsKey(p.getName()))){
			return true;
		}
		if(lastUse.get(p.getName()) + cfg.getInt("Rank." + r.name + ".cooldownMS") < System.currentTimeMillis()){
			return true;
		}
		return false;
	}

	/**
	 * Fails only when the rank bypasses in build mode and the name is in Main.build.
	 */
	private boolean buildModeCheck(Player p, Rank r){
		if(cfg.getBoolean("Rank." + r.name + ".bypassInBuildmode")==true && Main.build.contains(p.getName())){
			return false;
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onToggle(PlayerToggleFlightEvent e){
		// Only an attempt to start flying is handled; toggling flight off passes through
		// untouched.
		if(e.isFlying()){
			Rank r = RankManager.getRank(e.getPlayer());
			if(cfg.getBoolean("Rank." + r.name + ".allowDoubleJump")==true){
				if(buildModeCheck(e.getPlayer(), r)){
					if(gameModeCheck(e.getPlayer(), r)){
						if(timeCheck(e.getPlayer(), r)){
							// When boost.active is false nothing below runs, so the toggle is not
							// cancelled and the player flies normally.
							if(cfg.getBoolean("Rank." + r.name + ".boost.active")==true){
								String path = "Rank." + r.name + ".boost";
								Vector v = new Vector(cfg.getDouble(path + ".addX"), cfg.getDouble(path + ".y"), cfg.getDouble(path + ".addZ"));
								// With useDirection, the look direction's X and Z are added before
								// scaling, and y is reset afterwards so multiply only affects
								// horizontal speed. With the defaults and facing +X: (0+1, 1, 0)*2
								// = (2, 2, 0), then y=1 gives (2, 1, 0).
								if(cfg.getBoolean(path + ".useDirection")==true){
									v.setX(v.getX() + e.getPlayer().getLocation().getDirection().getX());
									v.setZ(v.getZ() + e.getPlayer().getLocation().getDirection().getZ());
									v.multiply(cfg.getDouble(path + ".multiply"));
									v.setY(cfg.getDouble(path + ".y"));
								}else{
									v.multiply(cfg.getDouble(path + ".multiply"));
									v.setY(cfg.getDouble(path + ".y"));
								}
								e.getPlayer().setVelocity(v);
								useMessage.get(r).play(e.getPlayer());

								lastUse.put(e.getPlayer().getName(), System.currentTimeMillis());
								// Cancelling keeps the player out of flight, and turning
								// allowFlight off blocks another toggle until the delayed task
								// re-enables it.
								e.setCancelled(true);
								e.getPlayer().setAllowFlight(false);
								// Runs on the main thread after enableAgainAfterTicks ticks; the
								// default 60 is three seconds at 20 ticks per second.
								Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
									try{
										if(e.getPlayer()!=null){
											e.getPlayer().setAllowFlight(true);
										}
									}
									catch(Exception e1){
										// player is maybe offline or something else happended if we get here
									}
								}, cfg.getInt("Rank." + r.name + ".enableAgainAfterTicks"));
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each rank in Main.ranks gets its defaults and message before saveConfig is called once after
	 * the loop.
	 */
	private void setup(){
		useMessage = new HashMap<>();
		lastUse = new HashMap<>();
		ListenerConfiguration conf = new ListenerConfiguration(file, cfg);
		for(Rank r: Main.ranks){
			cfg.addDefault("Rank." + r.name + ".allowDoubleJump", true);
			cfg.addDefault("Rank." + r.name + ".bypassInGamemodes", Arrays.asList(GameMode.CREATIVE.toString(), GameMode.SPECTATOR.toString()));
			cfg.addDefault("Rank." + r.name + ".bypassInBuildmode", true);
			cfg.addDefault("Rank." + r.name + ".cooldownMS", 3000);
			cfg.addDefault("Rank." + r.name + ".enableAgainAfterTicks", 60);
			useMessage.put(r, new Action("Rank." + r.name + ".use", "Fly like a bird :)", conf));
			cfg.addDefault("Rank." + r.name + ".boost.active", true);
			cfg.addDefault("Rank." + r.name + ".boost.multiply", 2);
			cfg.addDefault("Rank." + r.name + ".boost.y", 1);
			cfg.addDefault("Rank." + r.name + ".boost.useDirection", true);
			cfg.addDefault("Rank." + r.name + ".boost.addX", 0);
			cfg.addDefault("Rank." + r.name + ".boost.addZ", 0);
		}
		saveConfig();
	}
	
}
