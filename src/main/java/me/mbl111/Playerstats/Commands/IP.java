/*
 * Answers the ip subcommand by checking permission, then reporting a player's address from the
 * online player's connection, else a cached profile, else the stored "users" property, with a red
 * message when no record exists.
 */
package me.mbl111.Playerstats.Commands;

import me.mbl111.Playerstats.data.MissingRecordException;
import me.mbl111.Playerstats.data.PlayerProfile;
import me.mbl111.Playerstats.data.Users;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class IP {

	public static void ip(CommandSender sender, String[] args) {
		if (sender.hasPermission("playerstats.info.ip") || sender.hasPermission("playerstats.*") || sender.isOp()) {
			if (args.length == 2) {
				try{
					sender.sendMessage(ChatColor.GREEN + args[1] + "'s Ip record - " + ipmethod(args));
				}catch(MissingRecordException e){
					sender.sendMessage(ChatColor.RED + "Missing the " + e.getMissingRecord() + "record");
				}
			} else if (args.length >= 2) {
				sender.sendMessage(ChatColor.RED + "Too many args");
			} else if (args.length == 1) {
				sender.sendMessage(ChatColor.RED
						+ "Too few args. usage /ps ip <name>");
			}
		} else {
			sender.sendMessage(ChatColor.RED + "You do not have permission");
		}
	}

	public static String ipmethod(String[] args) throws MissingRecordException{
		String target = args[1].toLowerCase();
		// An exact-name match comes first, so an online player reports the live socket address.
		if (Bukkit.getPlayerExact(args[1]) != null) {
			return Bukkit.getPlayerExact(args[1]).getAddress().toString();
		}else if(Users.getProfile(Bukkit.getPlayer(target)) != null){
			return ChatColor.WHITE + Users.getProfile(Bukkit.getPlayer(target)).ip;
		}else{
			// The stored lookup is keyed by the lowercased name.
			String res = PlayerProfile.getProperty("IP", target, "users");
			if(res == null) throw new MissingRecordException("ip");
			return res;
		}
	}
}
