/*
 * Reaches the remote addresses the plugin holds over plain URL connections, one new connection per
 * call. updateCheck and reason share read, which returns a text resource's lines. download copies
 * the file at plugin.address to Playerstats.updatepath. Every failure, from network errors to a
 * version part that is not a number, is thrown to the caller.
 */
package me.mbl111.Playerstats;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class Update {

	private Playerstats plugin;

	public Update(Playerstats instance) {
		this.plugin = instance;
	}

	/** True when the published version is newer than the running one, compared part by part. */
	public boolean updateCheck() throws Exception {
		String[] latest = read(plugin.versionaddress)[0].trim().split("\\.");
		String[] current = Playerstats.version.split("\\.");
		// A missing part counts as zero. Published 1.10 against running 1.8 compares 1 with 1,
		// then 10 with 8, so it is newer. 1.8.0 against 1.8 ends equal and gives false.
		for (int i = 0; i < Math.max(latest.length, current.length); i++) {
			int l = i < latest.length ? Integer.parseInt(latest[i]) : 0;
			int c = i < current.length ? Integer.parseInt(current[i]) : 0;
			if (l != c) {
				return l > c;
			}
		}
		return false;
	}

	public String[] reason() throws Exception {
		return read(plugin.updatereasonaddress);
	}

	public void download() throws Exception {
		try (InputStream in = new URL(plugin.address).openStream()) {
			// REPLACE_EXISTING lets a file already at the update path be overwritten rather than
			// failing.
			Files.copy(in, Paths.get(Playerstats.updatepath), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private String[] read(String address) throws Exception {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(address).openStream(), "UTF-8"))) {
			return in.lines().toArray(String[]::new);
		}
	}
}
