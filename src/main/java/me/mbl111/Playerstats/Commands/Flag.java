/*
 * Handles the flag subcommand, which sorts a player into one of five colored flags by how long ago
 * they were last seen. flag checks permission and argument count and prints the result. flagmethod
 * finds the last-seen time, from the cached profile of a matching online player or else from the
 * stored record, and passes it with the current time to getFlag, which picks the flag. Report also
 * calls flagmethod.
 */
package me.mbl111.Playerstats.Commands;

import me.mbl111.Playerstats.Util;
import me.mbl111.Playerstats.data.MissingRecordException;
import me.mbl111.Playerstats.data.PlayerProfile;
import me.mbl111.Playerstats.data.Users;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Flag {
	
	public static void flag(CommandSender sender, String[] args) {
		if (sender.hasPermission("playerstats.info.flag")
				|| sender.hasPermission("playerstats.*") || sender.isOp()) {
			// args[0] is the subcommand, so a valid call has exactly two entries: the subcommand
			// and the name.
			if (args.length > 2) {
				sender.sendMessage(ChatColor.RED + "Too many args");
			} else if (args.length == 1) {
				sender.sendMessage(ChatColor.RED
						+ "Too few args. usage /ps flag <name>");
			} else if (args.length == 2 && args[1].equalsIgnoreCase("?")
					|| args[1].equalsIgnoreCase("help")) {
				Help.flaghelp(sender);
			} else if (args.length == 2) {
				try{
					sender.sendMessage(ChatColor.GREEN + args[1] + "'s flag - " + flagmethod(args,sender));
				}catch(MissingRecordException e){
					sender.sendMessage(ChatColor.RED + "Missing the " + e.getMissingRecord() + "record");
				}
			}
		} else {
			sender.sendMessage(ChatColor.RED + "You do not have permission");
		}
	}

	/**
	 * Converts the millisecond gap to days rounded to two places, and compares gaps past 14 days
	 * in weeks. For example, a 20-day gap gives 20/7 ≈ 2.86 weeks, which is YELLOW, and a 60-day
	 * gap gives ≈ 8.57 weeks, which is BLACK.
	 */
	public static String getFlag(double lastseen, double time) {
		double timemil = time - lastseen;
		double flagtime = timemil / 1000 / 60 / 60 / 24;
		double timeround = Util.round(flagtime, 2);
		if (timeround <= 3) {
			return "&WHITE; " + "WHITE" + " FLAG";
		} else if (timeround <= 14) {
			return "&DARK_GREEN; " + "GREEN" + " FLAG";
		} else {
			double week = timeround / 7;
			if (week <= 4) {
				return "&YELLOW; " + "YELLOW" + " FLAG";
			} else if (week <= 8) {
				return "&RED; " + "RED" + " FLAG";
			} else {
				return "&BLACK; " + "BLACK" + " FLAG";
			}
		}
	}
	public static String flagmethod(String[] args, CommandSender sender) throws MissingRecordException{
		String target = args[1].toLowerCase();
		try{
			double time = System.currentTimeMillis();
			long lastseen = System.currentTimeMillis();
			if(Users.getProfile(Bukkit.getPlayer(target)) != null){
				lastseen = Users.getProfile(Bukkit.getPlayer(target)).getLastseen();
			}else{
				String res = PlayerProfile.getProperty("lastseen", target, "time");
				// A missing or non-numeric stored value is reported as the lastseen record, and
				// any other failure in this block becomes the flag record.
				if(res == null)throw new MissingRecordException("lastseen");
				try{
					lastseen = Long.parseLong(res);
				}catch(Exception e){
					throw new MissingRecordException("lastseen");
				}
			}
			String flag = Flag.getFlag(lastseen, time);
			// The flag string carries a color token, which is passed to Util.colorize together
			// with the target.
			return ChatColor.WHITE + Util.colorize(flag, target);
		}catch(MissingRecordException e){
			throw e;
		}catch(Exception e){
			throw new MissingRecordException("flag");
		}
		
	}

}
