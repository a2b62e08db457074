/*
 * Prints a full report on one player. It calls the helper methods behind the ip, seen, logon,
 * activity, playtime, totaltime, lastpos and flag subcommands and prints one line for each record
 * it can find.
 */
package me.mbl111.Playerstats.Commands;

import me.mbl111.Playerstats.data.MissingRecordException;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Report {

	public static void getInfo(CommandSender sender, String[] args) {
		// Beyond the permissions, a sender may report on themselves when their name equals the
		// target, ignoring case. The length test keeps args[1] from being read when no name was
		// given.
		if (sender.hasPermission("playerstats.report")
				|| sender.hasPermission("playerstats.*") || sender.isOp()
				|| (args.length > 1 && sender.getName().equalsIgnoreCase(args[1]))) {
			if (args.length == 2) {
				sender.sendMessage(ChatColor.GREEN + "Full Report for "
						+ args[1] + "(based on avalible records)");
				// Each record sits in its own try block, so a missing record drops only its own
				// line and the rest of the report still prints.
				try{
					sender.sendMessage(ChatColor.GREEN + "Ip address - "
							+ ChatColor.WHITE + IP.ipmethod(args));	
				}catch(MissingRecordException e){
					
				}
				try{
					sender.sendMessage(ChatColor.GREEN + "First seen - "
							+ ChatColor.WHITE + Seen.firstmethod(args, sender));
				}catch(MissingRecordException e){
					
				}
				try{
					sender.sendMessage(ChatColor.GREEN + "Last seen - "
							+ ChatColor.WHITE + Seen.lastmethod(args, sender));
				}catch(MissingRecordException e){
					
				}
				try{
					sender.sendMessage(ChatColor.GREEN + "Logins - "
							+ ChatColor.WHITE + time.loginsmethod(args));
				}catch(MissingRecordException e){
					
				}
				try{
					sender.sendMessage(ChatColor.GREEN + "Activity "
							+ ChatColor.WHITE + time.activitymethod(args));
				}catch(MissingRecordException e){
					
				}
				try{
					sender.sendMessage(ChatColor.GREEN + "Play Time - "
							+ ChatColor.WHITE + time.playmethod(args)
							+ ChatColor.GREEN + " hours");
				}catch(MissingRecordException e){
					
				}
				try{
					sender.sendMessage(ChatColor.GREEN + "Total time - "
							+ ChatColor.WHITE + time.totalmethod(args)
							+ ChatColor.GREEN + " hours");
				}catch(MissingRecordException e){
					
				}
				try{
					sender.sendMessage(ChatColor.GREEN + "Last Position - "
							+ ChatColor.WHITE + Lastposition.lastposmethod(args));
				}catch(MissingRecordException e){
					// Unlike the other records, a missing last position is reported in red instead
					// of being left out.
					sender.sendMessage(ChatColor.RED + "Missing the " + e.getMissingRecord() + "record");
				}
				try{
					sender.sendMessage(ChatColor.GREEN + "Flag - "
							+ ChatColor.WHITE + Flag.flagmethod(args, sender));
				}catch(MissingRecordException e){
					
				}
				sender.sendMessage(ChatColor.GREEN
						+ "----------------------------------------");
			} else if (args.length >= 2) {
				sender.sendMessage(ChatColor.RED + "Too many args");
			} else if (args.length == 1) {
				sender.sendMessage(ChatColor.RED
						+ "Too few args. usage /ps report <name>");
			}
		} else {
			sender.sendMessage(ChatColor.RED + "You do not have permission");
		}
	}
}
