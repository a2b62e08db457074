/*
 * Tracks player sessions through Users profiles. On join, a profile is added, welcome statistics
 * are shown, and the profile is saved. On quit, the last location and time are stored before the
 * profile is removed. On kick, only the location and time are recorded.
 */
package me.mbl111.Playerstats.listeners;

import me.mbl111.Playerstats.Playerstats;
import me.mbl111.Playerstats.Util;
import me.mbl111.Playerstats.data.LoadProperties;
import me.mbl111.Playerstats.data.Users;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Players implements Listener {
    
    private Playerstats main;

	public Playerstats plugin;

	/**
	 * Constructor
	 * 
	 * @param instance
	 *            Bukkit main class
	 */
	public Players(Playerstats instance) {

		this.plugin = instance;
	}

	
	@EventHandler
	public void onPlayerQuit(final PlayerQuitEvent e) {
		// quit must run before removeUser, since it writes into the profile that removal discards.
		quit(e.getPlayer());
		Users.removeUser(e.getPlayer());
	}
	
	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent e) {
		// addUser comes first because join and save both look up the profile it creates.
		Users.addUser(e.getPlayer());
		join(e.getPlayer());
		Users.getProfile(e.getPlayer()).save();
	}

	private void join(final Player player) {
		
		// A logons count of exactly 1 is treated as the player's first join.
		if (1 == Users.getProfile(player).logons) {
			String msg = LoadProperties.firstJoinMessage;

			String message = Util.colorize(msg, player.getName());
			if (LoadProperties.messageOnFirstJoin) {
				plugin.getServer().broadcastMessage(message);
				System.out.println(player.getName().toLowerCase() + " joined for the first time");
			}
		}
		player.sendMessage(ChatColor.GREEN + "You have logged in " + ChatColor.WHITE + Users.getProfile(player).logons
				+ ChatColor.GREEN + " times");
		// The colour depends on the hours: below 100 is white, 100 up to 500 is yellow, and 500 or
		// more is dark red with an added congratulation.
		double hours = Util.longToHours(Users.getProfile(player).playtime);
		if (hours < 100) {
			player.sendMessage(ChatColor.GREEN + "You have been playing here for " + ChatColor.WHITE + hours
					+ ChatColor.GREEN + " hours!");
		} else if (hours < 500) {
			player.sendMessage(ChatColor.GREEN + "You have been playing here for " + ChatColor.YELLOW + hours
					+ ChatColor.GREEN + " hours!");
		} else {
			player.sendMessage(ChatColor.GREEN + "You have been playing here for " + ChatColor.DARK_RED + hours
					+ ChatColor.GREEN + " hours!. You are congratulated by" 
					+ ChatColor.GOLD + " quillmoss");
		}
		
	}

	@EventHandler
	public void onPlayerKick(final PlayerKickEvent e) {

		// A kick only records location and last-seen time here and does not call removeUser.
		quit(e.getPlayer());
	}

	/**
	 * 
	 * @param player
	 *            player who is quitting
	 */
	private void quit(final Player player) {

		long now = System.currentTimeMillis();
		// Stored as "world,x,y,z", with each coordinate passed through Util.round with 2.
		Users.getProfile(player).lastloc = player.getLocation().getWorld().getName() + ","
				+ Util.round(player.getLocation().getX(), 2) + "," + Util.round(player.getLocation().getY(), 2) + ","
				+ Util.round(player.getLocation().getZ(), 2);
		Users.getProfile(player).lastseen = now;

	}

}
