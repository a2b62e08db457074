package me.mbl111.Playerstats.data;

import java.util.ArrayList;
import java.util.HashMap;

import me.mbl111.Playerstats.Playerstats;

import org.bukkit.entity.Player;

/**
 * 
 * Class defined to store data an arbitrary player might need
 *
 */


public class PlayerProfile {

    /** Player entity relevant to this data */
    public Player player;
    
    /** The sql user id relevant to this player. 0 if not associated with sql server */
    public int userId;
    
    /*
     * Attributes associated with player stats.
     */
    
    /** When the player was first seen on this server */
    public long firstseen;
    
    /** When the player was last seen on this server */
    public long lastseen;
    
    /** Last ip address of the player */
    public String ip;
    
    /** Coords of last location of player as a string. */
    public String lastloc;
    
    /** How many times the player has logged on */
    public int logons;
    
    /** When the player logged on this session */
    public long loginTime;
    
    /** How many blocks the player broke */
    public int blocksBroken;
    
    /** How many blocks the player placed */
    public int blocksPlaced;
    
    /** How long the player has been playing in milliseconds */
    public long playtime;
    
    /** A general deaths statistic. */
    public int Deaths;

    /** How many sheep the player has killed */
    public int kills_sheep;
    
    /** How many pigs the player has killed */
    public int kills_pigs;
    
    /** How many cows the player has killed */
    public int kills_cows;
    
    /** How many chickens the player has killed */
    public int kills_chickens;

    /** How many creepers the player has killed */
    public int kills_creepers;
    
    /** How many zombies the player has killed */
    public int kills_zombies;
    
    /** How many spiders the player has killed */
    public int kills_spiders;
    
    /** How many skeletons the player has killed */
    public int kills_skeletons;
    
    /** How many zombie pigmen the player has killed */
    public int kills_pigzombies;
    
    /** How many ghasts the player has killed */
    public int kills_ghast;
    
    /** How many ender dragons the player has killed */
    public int kills_enderdragon;
    
    /** How many blazes the player has killed */
    public int kills_blaze;
    

    /** How many times the player has died from burning */
    public int deaths_burn;
    
    /** How many times the player has died from drowning */
    public int deaths_drown;
    
    /** How many times the player has died in pvp */
    public int deaths_pvp;
    
    /** How many times the player has died from falling */
    public int deaths_fall;
    
    /** How many times the player has died from mobs */
    public int deaths_mob;

    public PlayerProfile(final Player player) {

	this.player = player;

	loginTime = System.currentTimeMillis();
	playtime = 0;
	lastseen = System.currentTimeMillis();
	
	if (LoadProperties.useDB) {

	    // loads db data
	    
	    if (!loadMySQL(player)) {
		// makes new profile
		addMySQLPlayer(player);
		loadMySQL(player);
	    }

	}
	this.ip = "" + player.getAddress();

    }



    /** Write all permanent data */
    public void save() {

	// writes data. do ONLY writes here
	if (LoadProperties.useDB) {
	    Long currentTime = System.currentTimeMillis();
	    
	    // write to sql anything that needs writes
	    Playerstats.db.Write("UPDATE " + LoadProperties.MySQLtablePrefix + "time SET lastseen = '" + this.getLastseen() +
	    	    "', playtime = '" + (playtime + thisSessionPlayTime())+ "',firstseen='" + firstseen + "' WHERE user_id = '" + userId + "'");
	    Playerstats.db.Write("UPDATE " + LoadProperties.MySQLtablePrefix + "users SET ip = '" + ip + "', lastpos = '"
		    + getLastLocString() + "', logons ='" + logons + "' WHERE user_id = '" + userId + "'");
		}
	
	}
    

   private String getLastLocString() {
	
	return lastloc;
    }



    private long thisSessionPlayTime() {

	return System.currentTimeMillis()-this.loginTime;

    }
    
    public long totalOnlineTime(){
	return this.thisSessionPlayTime()+playtime;
    }
    
    public long getTotalTime(){
	return this.getLastseen()-this.firstseen;
    }
    
    public long getLastseen(){
	return System.currentTimeMillis();
    }

    /** loads data from sql based on the user's name
     * 
     * @param p user to load info for
     * @return true if data was loaded or false if none existed.
     */
    public boolean loadMySQL(Player p) {

	Integer id = Playerstats.db.GetInt("SELECT user_id FROM " + LoadProperties.MySQLtablePrefix + "users" + " WHERE user = '"
		+ p.getName().toLowerCase() + "'");
	if (id==null)
	    return false;
	if (id != 0) {
	    userId = id;

	    this.firstseen = System.currentTimeMillis();

	    HashMap<Integer, ArrayList<String>> users = Playerstats.db.Read("SELECT * FROM " + LoadProperties.MySQLtablePrefix + "users" + " WHERE user='"
		    + p.getName().toLowerCase() + "'");
	    HashMap<Integer, ArrayList<String>> time = Playerstats.db.Read("SELECT * FROM " + LoadProperties.MySQLtablePrefix + "time" + " WHERE user_id='"
		    + userId + "'");

	    ip = users.get(1).get(2);
	    lastloc = users.get(1).get(3);
	    firstseen = Long.parseLong(time.get(1).get(1));
	    
	    lastseen = Long.parseLong(time.get(1).get(2));   
	    
	    logons = Integer.parseInt(users.get(1).get(4)) + 1;
	    playtime = Long.parseLong(time.get(1).get(3));
	    // a stored firstseen of 0 means the user has not been seen yet
	    if (firstseen == 0) {
		firstseen = System.currentTimeMillis();
	    }
	    return true;

	} else {
	    return false;
	}

    }

    /**
     * Adds relative keys in all required tables in mysql db
     * 
     * @param p
     *            player to add
     */
    public void addMySQLPlayer(Player p) {

	// user has not played on this server yet
	firstseen = 0;
	Playerstats.db.Write("INSERT INTO " + LoadProperties.MySQLtablePrefix + "users SET user='"
		+ p.getName().toLowerCase() + "'");
	Integer id = Playerstats.db.GetInt("SELECT user_id FROM " + LoadProperties.MySQLtablePrefix + "users"
		+ " WHERE user = '" + p.getName().toLowerCase() + "'");
	
	// inserts nulls into appr. row

	// kills
	Playerstats.db.Write("INSERT INTO " + LoadProperties.MySQLtablePrefix + "kills" + " SET user_id ='" + id + "'");

	// deaths
	Playerstats.db.Write("INSERT INTO " + LoadProperties.MySQLtablePrefix + "deaths" + " SET user_id='" + id + "'");

	// block stuff
	Playerstats.db.Write("INSERT INTO " + LoadProperties.MySQLtablePrefix + "blocks" + " SET user_id='" + id + "'");

	// time
	Playerstats.db.Write("INSERT INTO " + LoadProperties.MySQLtablePrefix + "time" + " SET user_id='" + id + "'");

    }

    /**
     * gets property from specified table using player's name as reference to users table
     * @param column to find
     * @param target player
     * @param db table where column is
     * @return value of specified column for player
     */
    public static String getProperty(String column, String target, String db) {
	String s;
	if (LoadProperties.useDB) {
	    Integer id = Playerstats.db.GetInt("SELECT user_id FROM " + LoadProperties.MySQLtablePrefix + "users"
		    + " WHERE user='" + escapeLiteral(target) + "'");		    
	    if (id == null){
		return null;
	    }
	    else s = id.toString();

	    HashMap<Integer, ArrayList<String>>  result = Playerstats.db.Read("SELECT " + quoteIdentifier(column) + " FROM " + quoteIdentifier(LoadProperties.MySQLtablePrefix + db) + " WHERE user_id='" + s + "'");

	    if (!(result.isEmpty() || result == null)) {

		if (result.size() > 1){
		    return null;
		}
		return result.get(1).get(0).toString();
	    }
	    return null;
	}
	return null;

    }

    private static String escapeLiteral(String value) {
	return value.replace("\\", "\\\\").replace("'", "''");
    }

    private static String quoteIdentifier(String name) {
	return "`" + name.replace("`", "``") + "`";
    }

}
