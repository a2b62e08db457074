/*
 * Plugin entry point that wires the other classes together. onEnable loads the config into
 * LoadProperties and registers the player and block listeners. It then opens the database and
 * builds its structure, and schedules Autosave when an interval is set. After that it checks for
 * an update, reports usage, and adds the players already online to Users. onDisable removes the
 * online players from Users, reports usage and saves the config. onCommand routes each /pstats or
 * /playerstats subcommand to its handler class. The static db field and the logging helpers are
 * shared with the rest of the plugin.
 */
package me.mbl111.Playerstats;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import me.mbl111.Playerstats.Commands.Flag;
import me.mbl111.Playerstats.Commands.Help;
import me.mbl111.Playerstats.Commands.IP;
import me.mbl111.Playerstats.Commands.Lastposition;
import me.mbl111.Playerstats.Commands.Report;
import me.mbl111.Playerstats.Commands.Seen;
import me.mbl111.Playerstats.Commands.time;
import me.mbl111.Playerstats.data.Database;
import me.mbl111.Playerstats.data.LoadProperties;
import me.mbl111.Playerstats.data.Users;
import me.mbl111.Playerstats.listeners.Blocks;
import me.mbl111.Playerstats.listeners.Players;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Playerstats extends JavaPlugin {

	private static PluginManager manager;
	private final Listener playerListener = new Players(this);
	private final Blocks blockListener = new Blocks(this);
	Update upd = new Update(this);
	public String address = "http://updates.example/Playerstats.jar";
	public String versionaddress = "http://updates.example/Playerstatsversion.html"; 
	public String updatereasonaddress = "http://updates.example/Playerstatsupdate.html";
	public static String updatepath = "plugins" + File.separator + "Playerstats.jar";
	public static String version = "1.8";
	/**
	 * Assigned in onEnable. getUserCount reads through it, so usage reports depend on enable
	 * having created it.
	 */
	public static Database db;
	private static final Logger log = Logger.getLogger("Playerstats");
	private static boolean debug = false;
	public String dataPath = "plugins/Playerstats";
	public File configFile = null;
	public Config cfg;
	
	/**
	 * Online players are removed from Users before the config is saved. The usage report also runs
	 * here, while db is still set.
	 */
	public void onDisable() {
		for(Player p: Bukkit.getServer().getOnlinePlayers()){
			Users.removeUser(p);
		}
		submitUseageData();
		System.out.println("[Playerstats] " + this.getDescription().getVersion() + " by examplecoder disabled!!");
		cfg.save();
	}

	public void onEnable() {
		Long start = System.currentTimeMillis();
		this.configFile = new File(dataPath + "/config.yml");
		this.cfg = new Config(this, this.configFile);
		// Fills the static settings from the config, including saveInterval and MySQLtablePrefix.
		// It runs before the autosave step that reads saveInterval.
		new LoadProperties(cfg);

		PluginManager pm = getServer().getPluginManager();
		manager = getServer().getPluginManager();
		pm.registerEvents(playerListener, this);
		pm.registerEvents(blockListener, this);
		log.info("[Playerstats] Enabling database");
		db = new Database(this);
		db.createStructure();
		log.info("[Playerstats] Done");
		// saveInterval is in minutes. At 20 ticks a second, 5 gives 5 × 20 × 60 = 6000 ticks for
		// both the first delay and the period, and 0 turns autosave off. The task runs off the
		// main thread.
		if(LoadProperties.saveInterval != 0){
			Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new Autosave(), LoadProperties.saveInterval * 20 * 60, LoadProperties.saveInterval * 20 * 60);
		}
		Long stop = System.currentTimeMillis();
		System.out.println("[Playerstats] " + this.getDescription().getVersion() + " by examplecoder enabled!!");
		System.out.println("[Playerstats] Took (" + (stop-start) + "ms) to enable!");
		// A failed update check only prints a line, so enabling still finishes.
		try{
		if(upd.updateCheck()){
			System.out.println("[Playerstats] Update Avalible!!");
		}else{
			System.out.println("[Playerstats] Up to date!!");
		}
			}catch(Exception e){
		System.out.println("Could not connect to check for an update");
			}
		try{
		submitUseageData();
		}catch(Exception e){
		}
		// Players already online, as after a reload, get profiles here because no join event fires
		// for them.
		for(Player p: Bukkit.getServer().getOnlinePlayers()){
			Users.addUser(p);
		}
		
	}
	
	/**
	 * Builds a GET query that carries the server address and port, the server name with spaces
	 * replaced by "ssspace", the plugin version and the user count. It opens the stream only to
	 * send the query and discards the reply, and every failure is swallowed.
	 */
	private void submitUseageData(){
		try{
		String site = "http://stats.example/submitdata.php?plugin=playerstats&ip=" + Bukkit.getServer().getIp() + ":" + Bukkit.getPort() + "&name=" + Bukkit.getServerName().replaceAll(" ", "ssspace") + "&psver=" + Playerstats.version + "&ucount=" + getUserCount();
	    URL url = new URL(site);
	    url.openConnection();
        url.openStream().close();
		}catch(Exception e){

		}
	}
	
	/**
	 * The count is the size of the map that db.Read returns for the whole users table, named with
	 * the configured prefix.
	 */
	private int getUserCount(){
		HashMap<Integer, ArrayList<String>> users = db.Read("SELECT * FROM " + LoadProperties.MySQLtablePrefix + "users");
		return users.size();
	}
	
	/**
	 * Acts only on the pstats and playerstats labels and returns true in every case, so Bukkit
	 * never prints the command's usage text. Flag, IP, Lastposition and Report check permission
	 * and argument counts themselves.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if (commandLabel.equalsIgnoreCase("pstats")
				|| commandLabel.equalsIgnoreCase("playerstats")) {
			if (args.length == 0) {
				sender.sendMessage(ChatColor.GREEN + "[Playerstats] by examplecoder");
				sender.sendMessage(ChatColor.GREEN + "[Playerstats] version "
						+ this.getDescription().getVersion());
				sender.sendMessage(ChatColor.GREEN
						+ "[Playerstats] for help, type /pstats ?");
			} else if (args[0].equalsIgnoreCase("?")
					|| args[0].equalsIgnoreCase("help")) {
				Help.help(sender);
			} else if (args[0].equalsIgnoreCase("lastseen")) {
				Seen.lastseen(sender, args);
			} else if (args[0].equalsIgnoreCase("firstseen")) {
				Seen.firstseen(sender, args);
			} else if (args[0].equalsIgnoreCase("seen")) {
				// seen prints the first-seen reply and then the last-seen reply, each passing
				// through its own checks.
				Seen.firstseen(sender, args);
				Seen.lastseen(sender, args);
			} else if (args[0].equalsIgnoreCase("IP")) {
				IP.ip(sender, args);
			} else if (args[0].equalsIgnoreCase("lastpos")) {
				Lastposition.lastpos(sender, args);
			} else if (args[0].equalsIgnoreCase("totaltime")) {
				time.totaltime(sender, args);
			} else if (args[0].equalsIgnoreCase("flag")) {
				Flag.flag(sender, args);
			} else if (args[0].equalsIgnoreCase("logon")) {
				time.logins(sender, args);
			} else if (args[0].equalsIgnoreCase("playtime")) {
				time.playtime(sender, args);
			} else if (args[0].equalsIgnoreCase("report")) {
				Report.getInfo(sender, args);
			} else if (args[0].equalsIgnoreCase("activity")) {
				time.activity(sender, args);
			} else if (args[0].equalsIgnoreCase("save")) {
				// Runs the save on the command's thread instead of through the scheduler.
				new Autosave().run();
			} else if (args[0].equalsIgnoreCase("reload")) {
				// Reloading rereads the config into LoadProperties but does not reschedule
				// autosave, so a new saveInterval applies only at the next enable.
				if (sender.hasPermission("playerstats.reload")
						|| sender.hasPermission("playerstats.*") || sender.isOp()) {
						sender.sendMessage(ChatColor.GREEN + "[Playerstats] Reloading...");
						new LoadProperties(cfg);
						sender.sendMessage(ChatColor.GREEN + "[Playerstats] Done!");
				} else {
					sender.sendMessage(ChatColor.RED
							+ "[Playerstats] You dont have permission for this");
				}
			} else if (args[0].equalsIgnoreCase("updatecheck")) {
				if (sender.hasPermission("playerstats.update.check")
						|| sender.hasPermission("playerstats.*") || sender.isOp()) {
					try{
					if (upd.updateCheck()) {
						sender.sendMessage(ChatColor.GREEN + "Update Avalible. Type /playerstats update");
						sender.sendMessage(ChatColor.GREEN + "Reason:");
						for(int i = 0; i < upd.reason().length; i++){
							sender.sendMessage(ChatColor.GREEN + upd.reason()[i]);
						}
					} else {
						sender.sendMessage(ChatColor.GREEN
								+ "Playerstats is up to date!");
					}
					}catch(Exception e){
						sender.sendMessage("Could not connect to check for an update");
					}
				} else {
					sender.sendMessage(ChatColor.RED
							+ "You dont have permission");
				}
			} else if (args[0].equalsIgnoreCase("update")) {
				// Only operators may download. Update.download fetches the new jar, and the
				// message asks for a server reload to load it.
				if (sender.isOp()) {
					try{
					if (upd.updateCheck()) {
					long start = System.currentTimeMillis();
						sender.sendMessage("Update Avalible. Downloading...");
						upd.download();
					long stop =System.currentTimeMillis(); 
						sender.sendMessage(ChatColor.GREEN + "Done updateing. Took (" + (stop - start) + "ms)");
						sender.sendMessage(ChatColor.GREEN + "Reload the server to apply changes.");
					} else {
						sender.sendMessage(ChatColor.RED
								+ "Can't download!! Playerstats is up to date.");
					}
					}catch(Exception e){
						sender.sendMessage("Could not connect to check for an update");
					}
				} else {
					sender.sendMessage(ChatColor.RED
							+ "You dont have permission");
				}
			}
		}
		return true;
	}
	public static void warning(String msg) {
		log.warning("[Playerstats] " + msg);
	}

	public static void info(String msg) {
		log.info("[Playerstats] " + msg);
	}
	
	/**
	 * Logs only when debug is true. The message goes through info, which adds its own prefix.
	 */
	public static void debug(String msg) {
		if (debug)
		info("[DEBUG] [Playerstats] " + msg);
	}
}
