/*
 * Serves a version file, update reasons and a jar from a temporary folder through UpdateServer.
 * Setting the JVM's HTTP proxy properties sends every plug-in request there. Enabling already
 * checks for an update and reports usage, so each test publishes its version before starting
 * StandIn.
 */
package me.mbl111.Playerstats;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateServer;

/** Update checks, downloads and usage data against the stand-in update server, reached as the plug-in's HTTP proxy. */
class UpdateTest {

	@TempDir
	static Path served;
	static HttpServer updates;

	@BeforeAll
	static void startUpdateServer() throws Exception {
		updates = UpdateServer.start(0, served);
		// These system properties are JVM-wide, so every HTTP URL opened afterwards goes through
		// this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + updates.getAddress().getPort());
		Files.write(served.resolve("Playerstatsupdate.html"), "Faster saves\nNew flag colours\n".getBytes("UTF-8"));
		// A few fixed bytes, compared byte for byte after the download.
		Files.write(served.resolve("Playerstats.jar"), new byte[] { 'P', 'K', 3, 4, 0, 1, 2 });
	}

	@AfterAll
	static void stopUpdateServer() {
		updates.stop(0);
	}

	static void publish(String version) throws Exception {
		Files.write(served.resolve("Playerstatsversion.html"), (version + "\n").getBytes("UTF-8"));
	}

	@Test
	void newerVersionIsShownAndDownloaded() throws Exception {
		publish("1.9");
		try (StandIn s = new StandIn()) {
			assertTrue(s.enabled.contains("[Playerstats] Update Avalible!!"));
			// Enabling sends a usage report with a user count of 0.
			assertTrue(s.enabled.contains("GET http://stats.example/submitdata.php?plugin=playerstats&ip=:25565"
					+ "&name=Stand-inssspaceServer&psver=1.8&ucount=0 HTTP/1.1"));
			// The request log lines are taken out so that only the plug-in's answer is compared.
			assertEquals("Update Avalible. Type /playerstats update\nReason:\nFaster saves\nNew flag colours\n",
					s.send("pstats updatecheck").replaceAll("GET .*\n", ""));
			s.send("join examplecoder");
			// A player who is not an operator is refused both update commands.
			assertEquals("[examplecoder] You dont have permission\n", s.send("examplecoder: /pstats updatecheck"));
			assertEquals("[examplecoder] You dont have permission\n", s.send("examplecoder: /pstats update"));
			File jar = new File("plugins/Playerstats.jar");
			// Deleting the jar first proves that the update writes the file.
			jar.delete();
			assertTrue(s.send("pstats update").contains("Done updateing. Took ("));
			assertArrayEquals(Files.readAllBytes(served.resolve("Playerstats.jar")), Files.readAllBytes(jar.toPath()));
			// Stopping sends a usage report again.
			assertTrue(s.send("stop").contains("GET http://stats.example/submitdata.php?plugin=playerstats"));
		}
	}

	@Test
	void versionsAreComparedPartByPart() throws Exception {
		publish("1.8");
		try (StandIn s = new StandIn()) {
			assertTrue(s.enabled.contains("[Playerstats] Up to date!!"));
			assertTrue(s.send("pstats updatecheck").contains("Playerstats is up to date!"));
			assertTrue(s.send("pstats update").contains("Can't download!! Playerstats is up to date."));
			// 1.7.9 is older: the second parts 7 and 8 differ first.
			publish("1.7.9");
			assertTrue(s.send("pstats updatecheck").contains("Playerstats is up to date!"));
			// 1.10 is newer because its parts are compared as numbers: 10 > 8, even though the
			// text looks smaller.
			publish("1.10");
			assertTrue(s.send("pstats updatecheck").contains("Update Avalible. Type /playerstats update"));
		}
	}

	@Test
	void unreachableUpdateServer() throws Exception {
		int closed;
		// Binding a socket and then closing it yields a port where nothing listens.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", "" + closed);
		try (StandIn s = new StandIn()) {
			assertTrue(s.enabled.contains("Could not connect to check for an update"));
			assertEquals("Could not connect to check for an update\n", s.send("pstats updatecheck"));
			assertEquals("Could not connect to check for an update\n", s.send("pstats update"));
		} finally {
			// Restores the working proxy port so later tests reach the server again.
			System.setProperty("http.proxyPort", "" + updates.getAddress().getPort());
		}
	}
}
