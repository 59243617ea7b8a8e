/*
 * Runs a Countdown on the Bukkit main thread every intervalTicks, passing it a running count, and
 * cancels the repeating task once that count reaches times; setup must run first because it
 * creates the maps.
 */
package me.lanrarix.lobby.timer;

import java.util.HashMap;

import me.lanrarix.lobby.Main;

import org.bukkit.Bukkit;

public class AdvancedTimer {

	private static HashMap<Countdown, Integer> count;
	private static HashMap<Countdown, Integer> id;
	
	public static void setup() {
		count = new HashMap<Countdown, Integer>();
		id = new HashMap<Countdown, Integer>();
	}
	
	public static void start(Countdown c, int times, long intervalTicks, Main plugin) {
		id.put(c, Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
			
			if(!count.containsKey(c)) {
				count.put(c, 0);
			} else {
				count.put(c, count.get(c)+1);
			}
			
			// With times 3, onCount receives 0, 1 and 2, and the fourth tick cancels the task.
			if(count.get(c) >= times) {
				Bukkit.getScheduler().cancelTask(id.get(c));
				id.remove(c);
			} else {
				c.onCount(count.get(c));
			}
			
		}, intervalTicks, intervalTicks));
	}
	
	
	
}
