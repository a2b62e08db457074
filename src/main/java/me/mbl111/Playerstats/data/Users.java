/*
 * Keeps a static registry of PlayerProfile objects keyed by lowercased player name, so name
 * lookups ignore case; removing a user saves their profile before dropping it.
 */
package me.mbl111.Playerstats.data;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class Users {

	public static void addUser(Player player) {
		// Overwrites any profile already stored under the same lowercased name, without saving it
		// first.
		players.put(player.getName().toLowerCase(), new PlayerProfile(player));

	}

	public static void clearUsers() {
		players.clear();

	}

	public static HashMap<String, PlayerProfile> getProfiles() {
		// Returns the live map, so changes by callers alter the registry itself.
		return players;
	}

	public static void removeUser(String name) {
		PlayerProfile PP = getProfile(name.toLowerCase());
		if (PP != null) {
			// Saving happens only when a profile exists; unknown names are ignored.
			PP.save();
			if (players.containsKey(name.toLowerCase())) {
				players.remove(name.toLowerCase());
			}
		}
	}

	public static void removeUser(Player player) {
		removeUser(player.getName());
	}

	/** The online player's profile; null for a player who is not online. */
	public static PlayerProfile getProfile(Player player) {
		return player == null ? null : getProfile(player.getName());
	}

	public static PlayerProfile getProfile(String name) {
		// A null name throws here, since it is lowercased before lookup.
		if (players.get(name.toLowerCase()) != null) {
			return players.get(name.toLowerCase());
		} else {
			return null;
		}
	}

	public static HashMap<String, PlayerProfile> players = new HashMap<String, PlayerProfile>();
	public static Users instance;

	public static Users getInstance() {
		if (instance == null) {
			instance = new Users();
		}

		return instance;

	}

}
