/*
 * Answers the first-seen and last-seen chat commands for a named player. Each handler accepts one
 * of several permission nodes or operator status, requires exactly one name after the subcommand,
 * and calls firstmethod or lastmethod. Those helpers use the live profile from Users when the name
 * resolves to one. Otherwise they read a stored "time" property. Any failure becomes a
 * MissingRecordException, which the handler reports in red.
 */
package me.mbl111.Playerstats.Commands;

import static org.bukkit.Bukkit.getPlayer;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;

import java.util.Date;

import me.mbl111.Playerstats.data.MissingRecordException;
import me.mbl111.Playerstats.data.PlayerProfile;
import me.mbl111.Playerstats.data.Users;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Seen {

    /**
     * Accepts the specific node, the seen wildcard, the plugin-wide wildcard or op. args[0] is the
     * subcommand and args[1] the name, so a length of 2 is the only form that runs. A length of 0
     * falls through every branch and sends nothing.
     */
    public static void firstseen(CommandSender sender, String[] args) {
        if (sender.hasPermission("playerstats.seen.firstseen") || sender.hasPermission("playerstats.seen.*") || sender.hasPermission("playerstats.*") || sender.isOp()) {
            if (args.length == 2) {
                try {
                    // firstmethod returns a Date, so the concatenation prints Date.toString(),
                    // which uses the JVM default time zone.
                    sender.sendMessage(GREEN + args[1] + " was first seen " + WHITE + firstmethod(args, sender));
                } catch (MissingRecordException ex) {
                    sender.sendMessage(RED + "Missing the " + ex.getMissingRecord() + "record");
                }
            } else if (args.length >= 2) {
                sender.sendMessage(RED + "Too many args");
            } else if (args.length == 1) {
                sender.sendMessage(RED + "Too few args. usage /ps <command> <name>");

            }
        } else {
            sender.sendMessage(RED + "You do not have permission for firstseen");
        }

    }

    /**
     * Unlike the static handlers, this is an instance method that takes a Player, and it does not
     * check the playerstats.seen.* node. It prints the name once, then tries first and last seen
     * in separate try blocks, so a missing first-seen record still lets the last-seen line be
     * sent.
     */
    public void seen(Player sender, String[] args) {
        if (sender.hasPermission("playerstats.seen.seen") || sender.hasPermission("playerstats.*") || sender.isOp()) {
            if (args.length == 2) {
                sender.sendMessage(GREEN + args[1]);
                try {
                    sender.sendMessage(GREEN + "first seen - " + WHITE + firstmethod(args, sender));

                } catch (MissingRecordException ex) {
                    sender.sendMessage(RED + "Missing the " + ex.getMissingRecord() + "record");
                }

                try {
                    sender.sendMessage(GREEN + "last seen - " + WHITE + lastmethod(args, sender));

                } catch (MissingRecordException ex) {
                    sender.sendMessage(RED + "Missing the " + ex.getMissingRecord() + "record");
                }
            } else if (args.length >= 2) {
                sender.sendMessage(RED + "Too many args");
            } else if (args.length == 1) {
                sender.sendMessage(RED + "Too few args. usage /ps <command> <name>");

            }
        } else {
            sender.sendMessage(RED + "You do not have permission for seen");
        }


    }

    /**
     * Same permission and argument rules as firstseen, but the text comes from lastmethod already
     * formatted as a string.
     */
    public static void lastseen(CommandSender sender, String[] args) {

        if (sender.hasPermission("playerstats.seen.lastseen") || sender.hasPermission("playerstats.seen.*") || sender.hasPermission("playerstats.*") || sender.isOp()) {
            if (args.length == 2) {
                try {
                    sender.sendMessage(GREEN + args[1] + " was last seen " + lastmethod(args, sender));
                } catch (MissingRecordException ex) {
                    sender.sendMessage(RED + "Missing the " + ex.getMissingRecord() + "record");
                }
            } else if (args.length >= 2) {
                sender.sendMessage(RED + "Too many args");
            } else if (args.length == 1) {
                sender.sendMessage(RED + "Too few args. usage /ps <command> <name>");

            }
        } else {
            sender.sendMessage(RED + "You do not have permission for last seen");

        }
    }

    /**
     * Prefers the lastseen field of the live profile. Otherwise it reads the lastseen key of the
     * time store for the lowercased name and parses it as epoch milliseconds. The broad catch also
     * catches the MissingRecordException thrown inside and any parse error, and rethrows one keyed
     * lastseen, so lookup and parse failures reach callers only as that checked exception.
     */
    public static String lastmethod(String[] args, CommandSender sender) throws MissingRecordException {

        String target = args[1].toLowerCase();
        try {
            long lastdate;
            if (Users.getProfile(getPlayer(target)) != null) {
                lastdate = Users.getProfile(getPlayer(target)).lastseen;
            } else {
                String res = PlayerProfile.getProperty("lastseen", target, "time");
                // A null result means no stored value. The exception thrown here is replaced by
                // the catch below with one carrying the same key.
                if (res == null) {
                    throw new MissingRecordException("lastseen");
                }
                lastdate = Long.parseLong(res);
            }
            Date lastseen = new Date(lastdate);

            return "" + lastseen;

        } catch (Exception ex) {
            throw new MissingRecordException("lastseen");
        }
    }

    /**
     * Follows lastmethod for the firstseen field and key, but returns the Date itself and leaves
     * formatting to string concatenation at the call site.
     */
    public static Date firstmethod(String[] args, CommandSender sender) throws MissingRecordException {
        String target = args[1].toLowerCase();
        try {
            long firstseen;
            if (Users.getProfile(getPlayer(target)) != null) {
                firstseen = Users.getProfile(getPlayer(target)).firstseen;
            } else {
                String res = PlayerProfile.getProperty("firstseen", target, "time");
                if (res == null) {
                    throw new MissingRecordException("firstseen");
                }
                firstseen = Long.parseLong(res);
            }

            return new Date(firstseen);



        } catch (Exception e) {
            throw new MissingRecordException("firstseen");
        }

    }
}
