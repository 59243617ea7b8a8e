/*
 * Keeps one visibility mode per player name and applies it by showing or hiding every online
 * player from that player's view. setHide and addDefault record a mode. updateHide reads it,
 * falling back to SHOWALL, and for SHOWTEAM asks the PermSet built in setup, so setup must run
 * first.
 */
package me.lanrarix.lobby.utils;

import java.util.HashMap;

import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.config.ListenerConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class HideManager {

	private static HashMap<String, HideType> hide = new HashMap<String, HideType>();
	private static PermSet visible;

	public static void setup() {
		visible = new PermSet("hide.Teammember", "Lobby.Teammember", new ListenerConfiguration(Configurations.CONFIG.getFile(), Configurations.CONFIG.getConfig()));
	}

	public static void setHide(Player p, String hide) {
		// valueOf throws IllegalArgumentException for any text that is not exactly a HideType
		// constant name, and the map is left unchanged.
		HideType t = HideType.valueOf(hide);
		HideManager.hide.put(p.getName(), t);
		updateHide(p);
	}

	public static void addDefault(Player p, HideType t) {
		if (!hide.containsKey(p.getName()))
			hide.put(p.getName(), t);
	}

	public static void updateHide(Player p) {
		if (hide.get(p.getName()) == null)
			hide.put(p.getName(), HideType.SHOWALL);
		if (hide.get(p.getName()) == HideType.SHOWALL) {
			for (Player players : Bukkit.getOnlinePlayers()) {
				p.showPlayer(players);
			}
		} else if (hide.get(p.getName()) == HideType.SHOWTEAM) {
			for (Player players : Bukkit.getOnlinePlayers()) {
				if (visible.hasPermission(players))
					p.showPlayer(players);
				else
					p.hidePlayer(players);
			}
		} else {
			for (Player players : Bukkit.getOnlinePlayers()) {
				p.hidePlayer(players);
			}
		}
	}
}
