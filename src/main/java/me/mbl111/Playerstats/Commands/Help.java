/*
 * Prints chat help. help lists the /pstats subcommands with one-line descriptions, and flaghelp
 * explains the five flag colors.
 */
package me.mbl111.Playerstats.Commands;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Help {

	public static void help(CommandSender sender){
		sender.sendMessage(ChatColor.GREEN + "[Playerstats] -------------------HELP------------------");
		sender.sendMessage(ChatColor.WHITE + " /pstats lastseen <player>" + ChatColor.GREEN + " - Last time the player was seen");
		sender.sendMessage(ChatColor.WHITE + " /pstats firstseen <player>" + ChatColor.GREEN + " - First time the player was seen");
		sender.sendMessage(ChatColor.WHITE + " /pstats seen <player>" + ChatColor.GREEN + " - First and last seen times");
		sender.sendMessage(ChatColor.WHITE + " /pstats logon <player>" + ChatColor.GREEN + " - Times the player has logged in");
		sender.sendMessage(ChatColor.WHITE + " /pstats ip <player>" + ChatColor.GREEN + " - IP address of the player");
		sender.sendMessage(ChatColor.WHITE + " /pstats playtime <player>" + ChatColor.GREEN + " - How long the player has played");
		sender.sendMessage(ChatColor.WHITE + " /pstats totaltime <player>" + ChatColor.GREEN + " - Time between first and last seen");
		sender.sendMessage(ChatColor.WHITE + " /pstats lastpos <player>" +  ChatColor.GREEN + " - x,y,z when they last logged out");
		sender.sendMessage(ChatColor.WHITE + " /pstats flag <player>" + ChatColor.GREEN + " - Current Flag of the player");
		sender.sendMessage(ChatColor.WHITE + " /pstats report <player>" + ChatColor.GREEN + " - Prints a report for a player");
		// Only operators see the update lines. The update command itself accepts only operators,
		// while updatecheck also accepts the playerstats.update.check and playerstats.*
		// permissions.
		if(sender.isOp()){
		sender.sendMessage(ChatColor.WHITE + " /pstats updatecheck" + ChatColor.GREEN + " - Sees if an update is avalible");
		sender.sendMessage(ChatColor.WHITE + " /pstats update" + ChatColor.GREEN + " - Updates the plugin. If avalible");
		}
		sender.sendMessage(ChatColor.GREEN + "[Playerstats] -----------------------------------------");
	}
	/**
	 * These ranges follow the thresholds in Flag.getFlag: up to 3 days is white, up to 14 days
	 * green, up to 4 weeks yellow, up to 8 weeks red, and anything longer black. Keep the two in
	 * step when either changes.
	 */
	public static void flaghelp(CommandSender sender){
		sender.sendMessage(ChatColor.GREEN + "[Playerstats] -------------------HELP------------------");
		sender.sendMessage(ChatColor.WHITE + "WHITE FLAG" + ChatColor.GREEN + "- Been here within 3 days");
		sender.sendMessage(ChatColor.DARK_GREEN + "GREEN FLAG" + ChatColor.GREEN + "- Away for 3 - 14 days");
		sender.sendMessage(ChatColor.YELLOW + "YELLOW FLAG" + ChatColor.GREEN + "- Away for 2-4 weeks");
		sender.sendMessage(ChatColor.RED + "RED FLAG" + ChatColor.GREEN + "- Away for 1-2 months");
		sender.sendMessage(ChatColor.BLACK + "BLACK FLAG" + ChatColor.GREEN + "- Away for 2+ months");
		sender.sendMessage(ChatColor.GREEN + "[Playerstats] -----------------------------------------");
	}
}
