/*
 * Holds the plugin's settings in static fields that start with built-in defaults and are
 * overwritten when a LoadProperties is built from a Config. The constructor reads each key with
 * the current field value as the fallback. Because the fields are static, every reader across the
 * plugin sees whatever the latest construction loaded.
 */
package me.mbl111.Playerstats.data;

import me.mbl111.Playerstats.Config;

public class LoadProperties {

    // database connetivity
    public static String MySQLserverName = "localhost";
    public static String MySQLport = "3306";
    public static String MySQLdbName = "minecraft";
    public static String MySQLuserName = "root";
    public static String MySQLdbPass = "";
    public static String MySQLtablePrefix = "playerstats_";

    // join message
    public static boolean messageOnFirstJoin = true;
    public static String firstJoinMessage = "&GREEN;Please welcome &RED;&PLAYER;&GREEN; to the server";
    public static boolean useDB = false;
    // how often to save user's stats
    public static int saveInterval;

    // constructor
    public LoadProperties(Config conf) {
	// The config must be loaded before any getter runs, or every read would fall back to the
	// defaults.
	conf.load();
	MySQLserverName = conf.getString("mysql-address", MySQLserverName);
	MySQLport = conf.getString("mysql-port", MySQLport);
	MySQLdbName = conf.getString("mysql-dbName", MySQLdbName);
	MySQLuserName = conf.getString("mysql-username", MySQLuserName);
	MySQLdbPass = conf.getString("mysql-pass", MySQLdbPass);
	MySQLtablePrefix = conf.getString("mysql-tablePrefix", MySQLtablePrefix);
	messageOnFirstJoin = conf.getBoolean("messageOnFirstJoin", messageOnFirstJoin);
	firstJoinMessage = conf.getString("firstJoinMessage", firstJoinMessage);
	useDB = conf.getBoolean("useDatabase", useDB);
	// The fallback here is the literal 10, not the field, which starts at 0. So a missing key
	// yields 10.
	saveInterval = conf.getInt("saveInterval", 10);

	// Save runs only after every key has been read.
	conf.save();
    }

}
