/*
 * Answers the lastpos subcommand with a player's recorded position. lastpos checks permission and
 * argument count, then prints what lastposmethod returns or the name of the missing record.
 * lastposmethod prefers the cached profile of a matching online player and otherwise reads the
 * stored lastpos value, throwing MissingRecordException when there is none. Report reuses
 * lastposmethod.
 */
package me.mbl111.Playerstats.Commands;

import me.mbl111.Playerstats.data.MissingRecordException;
import me.mbl111.Playerstats.data.PlayerProfile;
import me.mbl111.Playerstats.data.Users;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Lastposition {

	public static void lastpos(CommandSender sender, String[] args) {
		if (sender.hasPermission("playerstats.info.lastpos")
				|| sender.hasPermission("playerstats.*") || sender.isOp()) {
			if (args.length == 2) {
				try{
					sender.sendMessage(ChatColor.GREEN + args[1] + "'s last position - " + lastposmethod(args));
				}catch(MissingRecordException e){
					sender.sendMessage(ChatColor.RED + "Missing the " + e.getMissingRecord() + "record");
				}
			} else if (args.length >= 2) {
				sender.sendMessage(ChatColor.RED + "Too many args");
			} else if (args.length == 1) {
				sender.sendMessage(ChatColor.RED
						+ "Too few args. usage /ps lastpos <name>");
			}
		} else {
			sender.sendMessage(ChatColor.RED + "You do not have permission");
		}

	}

	public static String lastposmethod(String[] args) throws MissingRecordException{
		String target = args[1].toLowerCase();
		// Bukkit.getPlayer matches online names by prefix, so a partial name can reach a cached
		// profile, while the stored lookup uses the typed name in lower case.
		if(Users.getProfile(Bukkit.getPlayer(target)) != null){
			return ChatColor.WHITE + Users.getProfile(Bukkit.getPlayer(target)).lastloc;
		}else{
			String res = PlayerProfile.getProperty("lastpos", target, "users");
			if(res == null) throw new MissingRecordException("lastpos");
			return res;
		}
		
	}
}
