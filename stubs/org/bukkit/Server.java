// Stand-in for Bukkit's Server: the members the plug-in calls, and the online list the stand-in server keeps.
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	public final List<Player> online = new CopyOnWriteArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Player[] getOnlinePlayers() {
		return online.toArray(new Player[0]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Sends the message to every online player, and shows it on the console. */
	public int broadcastMessage(String message) {
		System.out.println(message);
		for (Player player : online) {
			player.sendMessage(message);
		}
		return online.size();
	}

	/** The address the server binds to; empty for every address. */
	public String getIp() {
		return "";
	}
}
