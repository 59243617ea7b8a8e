// Stand-in for the Spigot 1.10.2 server (stubs/): delayed and repeating tasks, sync and async alike run on the clock's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, long[]> times = new LinkedHashMap<>();
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private int lastId;
	private long tick;

	private int schedule(Runnable task, long delay, long period) {
		tasks.put(++lastId, task);
		times.put(lastId, new long[] { tick + Math.max(1, delay), period });
		return lastId;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return schedule(task, delay, -1);
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	@Deprecated
	public int scheduleAsyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return schedule(task, delay, -1);
	}

	@Deprecated
	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	public void cancelTask(int id) {
		tasks.remove(id);
		times.remove(id);
	}

	public void cancelAllTasks() {
		tasks.clear();
		times.clear();
	}

	/** One tick: runs every task that is due. */
	public void tick() {
		tick++;
		for (Integer id : new ArrayList<>(tasks.keySet())) {
			long[] t = times.get(id);
			if (t == null || t[0] > tick) {
				continue;
			}
			Runnable task = tasks.get(id);
			if (t[1] < 0) {
				cancelTask(id);
			} else {
				t[0] = tick + Math.max(1, t[1]);
			}
			try {
				task.run();
			} catch (RuntimeException e) {
				System.err.println("Task #" + id + " generated an exception");
				e.printStackTrace();
			}
		}
	}
}
