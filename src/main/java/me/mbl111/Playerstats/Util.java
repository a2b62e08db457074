package me.mbl111.Playerstats;

import org.bukkit.ChatColor;

public class Util {

	/** Rounds to the given number of decimal places: round(1.23456, 2) gives 1.23. */
	public static double round(double value, int places) {
		double factor = Math.pow(10, places);
		return Math.round(value * factor) / factor;
	}

	/** Puts the player's name for &PLAYER; and the colour for each &COLOUR; such as &GREEN; */
	public static String colorize(String msg, String player) {
		for (ChatColor color : ChatColor.values()) {
			msg = msg.replace("&" + color.name() + ";", color.toString());
		}
		return msg.replace("&PLAYER;", player);
	}

	public static double longToHours(long ms) {
		return ms / 1000.0 / 60 / 60;
	}
}
