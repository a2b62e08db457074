/*
 * Wraps Bukkit's Configuration around the given file, so settings are read from and saved to it.
 */
package me.mbl111.Playerstats;

import java.io.File;

import org.bukkit.util.config.Configuration;

public class Config extends Configuration {

	public Config(Playerstats plugin, File file) {
		super(file);
	}
}
