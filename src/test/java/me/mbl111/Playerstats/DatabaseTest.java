/*
 * Drives the plug-in through StandIn with the database on, then reads what it stored over a
 * separate JDBC connection. Before each test the test database is created if missing and the five
 * prefixed tables are dropped, so enabling has to recreate them. The tests follow a player's rows
 * across three server starts, check that save and stop write lastseen, check that a reload picks
 * up an edited config, and check that an unreachable database is logged while commands still
 * answer.
 */
package me.mbl111.Playerstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the plug-in does with useDatabase true, against MariaDB on 127.0.0.1:3306 in its own database playerstats_test. */
class DatabaseTest {

	/** Names each key a test changes: the plug-in's settings are static, and a missing key keeps the last value. */
	static final String[] CONFIG = { "useDatabase: true", "mysql-address: 127.0.0.1", "mysql-port: '3306'",
			"mysql-dbName: playerstats_test", "firstJoinMessage: '&GREEN;Please welcome &RED;&PLAYER;&GREEN; to the server'" };

	/**
	 * The dropped names are the five tables createStructure makes, under the playerstats_ table
	 * prefix.
	 */
	@BeforeEach
	void emptyDatabase() throws SQLException {
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "");
				Statement st = conn.createStatement()) {
			st.executeUpdate("CREATE DATABASE IF NOT EXISTS playerstats_test");
			st.executeUpdate("DROP TABLE IF EXISTS playerstats_test.playerstats_users, playerstats_test.playerstats_time,"
					+ " playerstats_test.playerstats_kills, playerstats_test.playerstats_deaths, playerstats_test.playerstats_blocks");
		}
	}

	/** The first row's columns of a query on playerstats_test. */
	static List<String> row(String sql) throws SQLException {
		// Returns an empty list when the query yields no row, so a following get(0) throws. A NULL
		// cell comes back as null.
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/playerstats_test", "root", "");
				Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			List<String> row = new ArrayList<String>();
			if (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getString(i));
				}
			}
			return row;
		}
	}

	@Test
	void playerStoredAcrossRestarts() throws Exception {
		try (StandIn s = new StandIn(CONFIG)) {
			// Enabling alone must have made all five tables. The underscore is escaped so that
			// LIKE matches it literally and not as any single character.
			assertEquals("5", row("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'playerstats_test'"
					+ " AND table_name LIKE 'playerstats\\_%'").get(0));
			String join = s.send("join alice 10.0.0.5");
			// The first-join welcome is broadcast, so it prints once on the console and once more
			// for the one online player, prefixed with that player's name.
			assertTrue(join.contains("Please welcome alice to the server\n[alice] Please welcome alice to the server\n"));
			assertTrue(join.contains("[alice] You have logged in 1 times\n"));
			// The second player joins with no address given and is kicked without moving. His row
			// must therefore hold the starting location.
			s.send("move alice world 3.14159 70 -4.5", "quit alice", "join bob", "kick bob");
		}
		List<String> alice = row("SELECT u.ip, u.lastpos, u.logons, t.firstseen, t.lastseen, t.playtime FROM playerstats_users u"
				+ " JOIN playerstats_time t USING (user_id) WHERE u.user = 'alice'");
		// The ip column holds the socket address as text, which starts with a slash and ends with
		// a port.
		assertTrue(alice.get(0).startsWith("/10.0.0.5:"));
		// The position is stored rounded to two places: 3.14159 becomes 3.14, and 70 is written as
		// 70.0.
		assertEquals("world,3.14,70.0,-4.5", alice.get(1));
		assertEquals("1", alice.get(2));
		assertTrue(Long.parseLong(alice.get(3)) > 0 && Long.parseLong(alice.get(4)) >= Long.parseLong(alice.get(3)));
		assertTrue(Long.parseLong(alice.get(5)) >= 0);
		assertEquals("world,0.0,64.0,0.0", row("SELECT lastpos FROM playerstats_users WHERE user = 'bob'").get(0));

		// A second server on the same tables has to answer these lookups for a player who is not
		// online from the stored rows.
		try (StandIn s = new StandIn(CONFIG)) {
			String seen = s.send("pstats seen alice");
			assertTrue(seen.matches("alice was first seen \\w{3} \\w{3} .*\nalice was last seen \\w{3} \\w{3} .*\n"), seen);
			assertTrue(s.send("pstats ip alice").startsWith("alice's Ip record - /10.0.0.5:"));
			assertEquals("alice's last position - world,3.14,70.0,-4.5\n", s.send("pstats lastpos alice"));
			// First and last seen are only moments apart, so the span rounds to 0.0.
			assertEquals("alice's time between firstjoined and last seen is 0.0\n", s.send("pstats totaltime alice"));
			assertEquals("alice has played for a total of 0hours\n", s.send("pstats playtime alice"));
			assertEquals("alice's has logged in 1 times\n", s.send("pstats logon alice"));
			assertTrue(s.send("pstats activity alice").matches("alice's activity is [0-9.]+%\n"));
			assertEquals("alice's flag -  WHITE FLAG\n", s.send("pstats flag alice"));
			String report = s.send("pstats report alice");
			for (String line : new String[] { "Ip address - /10.0.0.5:", "First seen - ", "Last seen - ", "Logins - 1", "Activity ",
					"Play Time - 0 hours", "Total time - 0.0 hours", "Last Position - world,3.14,70.0,-4.5", "Flag -  WHITE FLAG" }) {
				assertTrue(report.contains(line), line);
			}
			// An unknown name gets one missing-record line for each field the command asks for.
			assertEquals("Missing the firstseenrecord\nMissing the lastseenrecord\n", s.send("pstats seen nobody"));

			// The stored user makes this a returning join: the logon count goes to 2 and no
			// welcome is broadcast.
			String again = s.send("join alice");
			assertTrue(again.contains("[alice] You have logged in 2 times\n"));
			assertFalse(again.contains("Please welcome"));
			// Joining does not replace the stored position with the new session's starting
			// location.
			assertEquals("alice's last position - world,3.14,70.0,-4.5\n", s.send("pstats lastpos alice"));
			s.send("quit alice");
		}

		try (Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/playerstats_test", "root", "");
				Statement st = conn.createStatement()) {
			// 540000000 ms / 1000 / 60 / 60 = 150 hours, the figure the next join message must
			// show.
			st.executeUpdate("UPDATE playerstats_time SET playtime = 540000000");
		}
		try (StandIn s = new StandIn(CONFIG)) {
			s.send("join alice");
			// raw keeps the colour codes, so the hours must be in §e, which ChatColor gives YELLOW
			// (ordinal 14).
			assertTrue(s.raw.contains("playing here for \u00a7e150.0\u00a7a hours!"), s.raw);
		}
	}

	@Test
	void saveAutosaveAndStopWriteOnlineProfiles() throws Exception {
		String lastseen = "SELECT lastseen FROM playerstats_time";
		// The sleeps let the clock move between writes, so each write must store a strictly later
		// lastseen than the one before.
		try (StandIn s = new StandIn(CONFIG)) {
			s.send("join alice");
			// Joining alone already writes a lastseen.
			long joined = Long.parseLong(row(lastseen).get(0));
			Thread.sleep(20);
			assertTrue(s.send("pstats save").contains("[alice] [Playerstats] Done!"));
			long saved = Long.parseLong(row(lastseen).get(0));
			assertTrue(saved > joined);
			Thread.sleep(20);
			// Stopping the server saves the online profiles too.
			s.send("stop");
			assertTrue(Long.parseLong(row(lastseen).get(0)) > saved);
		}
	}

	@Test
	void reloadReadsConfigAgain() throws Exception {
		try (StandIn s = new StandIn(CONFIG)) {
			s.send("join alice");
			String config = new String(Files.readAllBytes(StandIn.CONFIG.toPath()), "UTF-8");
			// The file changes while the server runs, so the old welcome stays in effect until a
			// reload reads the file again.
			Files.write(StandIn.CONFIG.toPath(), config.replaceAll("firstJoinMessage: .*", "firstJoinMessage: '&GOLD;Hello &PLAYER;!'").getBytes("UTF-8"));
			assertEquals("[alice] [Playerstats] You dont have permission for this\n", s.send("alice: /pstats reload"));
			// The refused reload left the old welcome in place.
			assertTrue(s.send("join bob").contains("Please welcome bob"));
			s.send("perm alice playerstats.reload");
			// Once the player holds playerstats.reload, the reload runs and reports each step to
			// that player.
			assertEquals("[alice] [Playerstats] Reloading...\n[alice] [Playerstats] Done!\n", s.send("alice: /pstats reload"));
			assertTrue(s.send("join carol").contains("[alice] Hello carol!"));
			// §6 in the raw output is GOLD, so the colour codes in the new text were filled in.
			assertTrue(s.raw.contains("\u00a76Hello carol!"));
		}
	}

	@Test
	void unreachableDatabaseIsReportedAndThePluginGoesOn() throws Exception {
		List<String> logged = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The handler collects what the Playerstats logger records. It is removed in finally so
		// later tests are not affected.
		Logger.getLogger("Playerstats").addHandler(handler);
		// Nothing is expected to listen on port 1, so every connection fails.
		try (StandIn s = new StandIn("useDatabase: true", "mysql-address: 127.0.0.1", "mysql-port: '1'")) {
			assertTrue(s.enabled.contains("enabled!!"));
			// The failed table creation is logged as a warning, and enabling still finishes.
			assertTrue(logged.stream().anyMatch(m -> m.startsWith("[Playerstats] Could not write to the database: ")), "" + logged);
			// With no stored rows, the logon count reads as 0.
			assertTrue(s.send("join alice").contains("[alice] You have logged in 0 times"));
			// Read returns no rows when it fails, so the lookup reports the record as missing.
			assertEquals("Missing the logonsrecord\n", s.send("pstats logon nobody"));
		} finally {
			Logger.getLogger("Playerstats").removeHandler(handler);
		}
	}
}
