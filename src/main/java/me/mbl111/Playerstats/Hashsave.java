/*
 * Loads the login map stored in plugins/Playerstats/login.map; onStartUp creates the folder and
 * file if absent, then keeps the loaded configuration in the shared static loginmap.
 */
package me.mbl111.Playerstats;

import java.io.File;

import org.bukkit.event.Listener;

public class Hashsave implements Listener {
  private static String mainDirectory = "plugins/Playerstats";
  public static File loginFile = new File(mainDirectory + File.separator + "login.map");
  public static org.bukkit.util.config.Configuration loginmap;

  public static java.util.Date date;
  public static java.sql.Time time;

  public static org.bukkit.util.config.Configuration load() {
    try {
      // The local shadows the static field, so load only returns a fresh configuration without
      // setting loginmap.
      org.bukkit.util.config.Configuration loginmap = new org.bukkit.util.config.Configuration(loginFile);
      loginmap.load();
      return loginmap;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // On any read failure callers get null.
    return null;
  }

  public static void onStartUp()
  {
    new File(mainDirectory).mkdir();
    if (!loginFile.exists()) {
      try {
        loginFile.createNewFile();
        loginmap = load();
        loginmap.save();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    loginmap = load();
  }
}
