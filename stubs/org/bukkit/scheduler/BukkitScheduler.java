// Stand-in for Bukkit's BukkitScheduler: repeating tasks on a thread of their own, 20 ticks a second.
package org.bukkit.scheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	public final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		executor.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
		return (int) executor.getTaskCount();
	}
}
