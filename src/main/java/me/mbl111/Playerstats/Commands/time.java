/*
 * Answers the stats subcommands that report, for a named player, the span between first and last
 * seen, hours played, login count and activity percentage. Each public handler checks its own
 * permission node, the plugin wildcard or op. It then requires exactly one name argument and
 * prints the string built by its matching helper. The helpers read from the live profile in Users
 * when the lowercased name resolves to one, and otherwise from stored properties keyed by that
 * name. They throw MissingRecordException when a needed property is absent.
 */
package me.mbl111.Playerstats.Commands;

import static org.bukkit.Bukkit.getPlayer;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;

import me.mbl111.Playerstats.Util;
import me.mbl111.Playerstats.data.MissingRecordException;
import me.mbl111.Playerstats.data.PlayerProfile;
import me.mbl111.Playerstats.data.Users;

import org.bukkit.command.CommandSender;

public class time {

    /**
     * Argument handling matches the other handlers: a length of 2 runs, above 2 reports too many,
     * 1 reports too few, and 0 sends nothing.
     */
    public static void totaltime(CommandSender sender, String[] args) {
        if (sender.hasPermission("playerstats.info.totaltime") || sender.hasPermission("playerstats.*") || sender.isOp()) {
            if (args.length == 2) {
                try {

                    sender.sendMessage(GREEN + args[1] + "'s time between firstjoined and last seen is " + WHITE + totalmethod(args));
                } catch (MissingRecordException ex) {
                    sender.sendMessage("Missing the " + ex.getMissingRecord() + "record");
                }
            } else if (args.length >= 2) {
                sender.sendMessage(RED + "Too many args");
            } else if (args.length == 1) {
                sender.sendMessage(RED + "Too few args. usage /ps totaltime <name>");

            }
        } else {
            sender.sendMessage(RED + "You do not have permission");
        }
    }

    /**
     * The hours value from playmethod is a whole number because it comes from long division.
     */
    public static void playtime(CommandSender sender, String[] args) {
        if (sender.hasPermission("playerstats.info.playtime") || sender.hasPermission("playerstats.*") || sender.isOp()) {
            if (args.length == 2) {
                try {
                    sender.sendMessage(GREEN + args[1] + " has played for a total of " + WHITE + playmethod(args) + GREEN + "hours");
                } catch (MissingRecordException ex) {
                    sender.sendMessage("Missing the " + ex.getMissingRecord() + "record");
                }
            } else if (args.length >= 2) {
                sender.sendMessage(RED + "Too many args");
            } else if (args.length == 1) {
                sender.sendMessage(RED + "Too few args. usage /ps playtime <name>");

            }
        } else {
            sender.sendMessage(RED + "You do not have permission");
        }
    }

    /**
     * Gated by the info.logons node. The count is printed exactly as playmethod's sibling
     * loginsmethod returns it.
     */
    public static void logins(CommandSender sender, String[] args) {
        if (sender.hasPermission("playerstats.info.logons") || sender.hasPermission("playerstats.*") || sender.isOp()) {
            if (args.length == 2) {
                try {
                    sender.sendMessage(GREEN + args[1] + "'s has logged in " + WHITE + loginsmethod(args) + GREEN + " times");

                } catch (MissingRecordException ex) {
                    sender.sendMessage("Missing the " + ex.getMissingRecord() + "record");
                }
            } else if (args.length >= 2) {
                sender.sendMessage(RED + "Too many args");
            } else if (args.length == 1) {
                sender.sendMessage(RED + "Too few args. usage /ps logons <name>");

            }
        } else {
            sender.sendMessage(RED + "You do not have permission");
        }
    }

    /**
     * Appends a percent sign to the rounded ratio from activitymethod.
     */
    public static void activity(CommandSender sender, String[] args) {
        if (sender.hasPermission("playerstats.info.activity") || sender.hasPermission("playerstats.*") || sender.isOp()) {
            if (args.length == 2) {
                try {
                    sender.sendMessage(GREEN + args[1] + "'s activity is " + WHITE + activitymethod(args) + '%');

                } catch (MissingRecordException ex) {
                    sender.sendMessage("Missing the " + ex.getMissingRecord() + "record");
                }
            } else if (args.length >= 2) {
                sender.sendMessage(RED + "Too many args");
            } else if (args.length == 1) {
                sender.sendMessage(RED + "Too few args. usage /ps activity <name>");

            }
        } else {
            sender.sendMessage(RED + "You do not have permission");
        }
    }

    //methods
    public static String totalmethod(String[] args) throws MissingRecordException {
        // For an online player the end of the span is the current time, not the profile's lastseen
        // value, so the figure grows during the session. Offline players use the stored lastseen
        // key.
        String target = args[1].toLowerCase();
        try {
            long lastsee;
            if (Users.getProfile(getPlayer(target)) != null) {
                lastsee = System.currentTimeMillis();
            } else {
                String res = PlayerProfile.getProperty("lastseen", target, "time");
                if (res == null) {
                    throw new MissingRecordException("lastseen");
                }
                lastsee = Long.parseLong(res);
            }
            long firstsee;
            if (Users.getProfile(getPlayer(target)) != null) {
                firstsee = Users.getProfile(getPlayer(target)).firstseen;
            } else {
                String res = PlayerProfile.getProperty("firstseen", target, "time");
                if (res == null) {
                    throw new MissingRecordException("firstseen");
                }
                firstsee = Long.parseLong(res);
            }
            // Milliseconds to days, rounded to 2 places.
            double timemil = lastsee - firstsee;
            // For example, a gap of 302,400,000 ms becomes 302,400,000 / 86,400,000 = 3.5 days
            // before rounding.
            double timeround = Util.round(timemil / 1000 / 60 / 60 / 24, 2);

            return "" + timeround;
        } catch (MissingRecordException e) {
            throw e;
        } catch (Exception e) {
            throw new MissingRecordException("totaltime");
        }


    }

    /**
     * Milliseconds are cut to whole hours by long division, so 5,400,000 ms (1.5 h) gives 1. Parse
     * failures are not wrapped here, so a non-numeric stored value raises NumberFormatException
     * rather than MissingRecordException.
     */
    public static String playmethod(String[] args) throws MissingRecordException {
        String target = args[1].toLowerCase();
        if (Users.getProfile(getPlayer(target)) != null) {
            return "" + Users.getProfile(getPlayer(target)).totalOnlineTime() / 1000 / 60 / 60;
        }
        String res = PlayerProfile.getProperty("playtime", target, "time");
        if (res == null) {
            throw new MissingRecordException("playtime");

        }
        return "" + Long.parseLong(res) / 1000 / 60 / 60;

    }

    public static String loginsmethod(String[] args) throws MissingRecordException {
        String target = args[1].toLowerCase();
        if (Users.getProfile(getPlayer(target)) != null) {
            return "" + Users.getProfile(getPlayer(target)).logons;
        }
        // Reads from the users store rather than time, and returns the raw string without parsing,
        // so the count is never checked to be numeric.
        String res = PlayerProfile.getProperty("logons", target, "users");
        if (res == null) {
            throw new MissingRecordException("logons");
        }
        return res;

    }

    /**
     * Divides the time played by the span over which the player has been known, both in
     * milliseconds, and scales the result to a percentage.
     */
    public static String activitymethod(String[] args) throws MissingRecordException {
        String target = args[1].toLowerCase();
        long totaltime;
        // Online players use getTotalTime from the profile. Offline players use stored lastseen
        // minus firstseen, and a missing value for either is reported under the single key seen.
        if (Users.getProfile(getPlayer(target)) != null) {
            totaltime = Users.getProfile(getPlayer(target)).getTotalTime();
        } else {
            String res = PlayerProfile.getProperty("firstseen", target, "time");
            String res2 = PlayerProfile.getProperty("lastseen", target, "time");
            if (res == null || res2 == null) {
                throw new MissingRecordException("seen");
            }
            totaltime = Long.parseLong(res2) - Long.parseLong(res);
        }
        long playtime;
        if (Users.getProfile(getPlayer(target)) != null) {
            playtime = Users.getProfile(getPlayer(target)).totalOnlineTime();
        } else {
            // Offline play time comes from the stored playtime key in milliseconds. As in
            // playmethod, a parse error here is not wrapped.
            String res1 = PlayerProfile.getProperty("playtime", target, "time");
            if (res1 == null) {
                throw new MissingRecordException("playtime");
            }
            playtime = Long.parseLong(res1);
        }
        // The cast makes this floating-point division: 7,200,000 ms played over a 28,800,000 ms
        // span gives 0.25 * 100 = 25.0. A zero span yields Infinity or NaN rather than an
        // exception.
        return "" + Util.round((double) playtime / totaltime * 100, 3);

    }
}
