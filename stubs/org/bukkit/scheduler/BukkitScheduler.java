// Stand-in for the Minecraft server's Bukkit API: sync tasks by id; a tick passes only when the
// host calls tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId;
	private long currentTick;

	private static class Task {
		final Runnable runnable;
		final long period;
		long nextTick;

		Task(Runnable runnable, long nextTick, long period) {
			this.runnable = runnable;
			this.nextTick = nextTick;
			this.period = period;
		}
	}

	/**
	 * The plugin argument is ignored here, unlike Bukkit, which rejects a null or disabled
	 * plug-in.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, Math.max(period, 1));
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	private int schedule(Runnable task, long delay, long period) {
		tasks.put(++lastId, new Task(task, currentTick + Math.max(delay, 1), period));
		return lastId;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** Runs the tasks due at the next tick, in the order they were scheduled. */
	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<>(tasks.keySet())) {
			Task task = tasks.get(id);
			if (task == null || task.nextTick != currentTick)
				continue;
			if (task.period > 0)
				task.nextTick += task.period;
			else
				tasks.remove(id);
			task.runnable.run();
		}
	}
}
