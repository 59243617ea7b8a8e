// Stand-in for the Spigot 1.10.2 server (stubs/): delayed and repeating tasks, sync and async alike run on the clock's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId;
	private long tick;

	/** A period below 0 runs the task once. */
	private int schedule(Runnable task, long delay, long period) {
		tasks.put(++lastId, new Task(task, tick + Math.max(1, delay), period));
		return lastId;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return schedule(task, delay, -1);
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	/**
	 * Runs the task on the tick with the sync tasks, unlike Bukkit, which runs async tasks on
	 * another thread.
	 */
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
	}

	public void cancelAllTasks() {
		tasks.clear();
	}

	/** One tick: runs every task that is due. */
	public void tick() {
		tick++;
		for (Map.Entry<Integer, Task> e : new ArrayList<>(tasks.entrySet())) {
			Task t = e.getValue();
			if (t.next > tick || tasks.get(e.getKey()) != t) {
				continue;
			}
			if (t.period < 0) {
				tasks.remove(e.getKey());
			} else {
				t.next = tick + Math.max(1, t.period);
			}
			try {
				t.runnable.run();
			} catch (RuntimeException ex) {
				System.err.println("Task #" + e.getKey() + " generated an exception");
				ex.printStackTrace();
			}
		}
	}
}
