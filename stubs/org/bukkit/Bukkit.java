// Stand-in for Bukkit's Bukkit class: only the members the plug-in calls, over the stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	/** The online player whose name starts with the text, ignoring case. */
	public static Player getPlayer(String name) {
		for (Player player : server.getOnlinePlayers()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	/** The online player of that whole name, ignoring case. */
	public static Player getPlayerExact(String name) {
		for (Player player : server.getOnlinePlayers()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static int getPort() {
		return 25565;
	}

	public static String getServerName() {
		return "Stand-in Server";
	}
}
