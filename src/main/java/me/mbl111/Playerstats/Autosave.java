/*
 * Announces a save to the console and to every online player, then cycles each cached profile by
 * removing its player from Users and adding it back, then announces completion. It runs from the
 * repeating task set up in Playerstats and from the save subcommand.
 */
package me.mbl111.Playerstats;

import java.util.ArrayList;
import java.util.HashMap;

import me.mbl111.Playerstats.data.PlayerProfile;
import me.mbl111.Playerstats.data.Users;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Autosave implements Runnable {

	@Override
	public void run() {
		System.out.println("[Playerstats] Saving data. There may be some lag...");
		for(Player p: Bukkit.getServer().getOnlinePlayers()){
		p.sendMessage(ChatColor.GREEN + "[Playerstats] Saving data. There may be some lag...");
		}
		HashMap<String, PlayerProfile> profiles = Users.getProfiles();
		// Iterate over a copy, since removing and re-adding users changes the map
		for(PlayerProfile profile : new ArrayList<PlayerProfile>(profiles.values())){
			Player pl = profile.player;
			Users.removeUser(pl);
			Users.addUser(pl);
		}
		for(Player p: Bukkit.getServer().getOnlinePlayers()){
		p.sendMessage(ChatColor.GREEN + "[Playerstats] Done!");
		}
		System.out.println("[Playerstats] Done!");
		
	}
	
}
