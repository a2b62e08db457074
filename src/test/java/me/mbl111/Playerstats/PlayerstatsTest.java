/*
 * Runs the plug-in through StandIn with no database, so every answer comes from the profiles kept
 * in memory while players are online. The tests check the default keys that enabling writes, the
 * autosave delay set by saveInterval, help text that depends on op status, and profiles created on
 * join and dropped on kick or quit. They also check lookups by a name's leading part, the flag
 * bands, and refusals for missing permissions or wrong argument counts.
 */
package me.mbl111.Playerstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.mbl111.Playerstats.Commands.Flag;
import me.mbl111.Playerstats.data.PlayerProfile;
import me.mbl111.Playerstats.data.Users;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** With useDatabase false: what the plug-in answers from the online players' profiles. */
class PlayerstatsTest {

	@Test
	void enableWritesConfigAndSchedulesAutosaveAndDisableSavesIt() throws Exception {
		// An empty config file makes enabling write every default key.
		try (StandIn s = new StandIn()) {
			String config = new String(Files.readAllBytes(StandIn.CONFIG.toPath()), "UTF-8");
			for (String key : new String[] { "mysql-address: localhost", "mysql-port: '3306'", "mysql-dbName: minecraft",
					"mysql-username: root", "mysql-pass: ''", "mysql-tablePrefix: playerstats_", "messageOnFirstJoin: true",
					"firstJoinMessage: '&GREEN;Please welcome &RED;&PLAYER;&GREEN; to the server'", "useDatabase: false",
					"saveInterval: 10" }) {
				assertTrue(config.contains(key), key);
			}
			assertTrue(s.enabled.contains("[Playerstats] 1.8 by examplecoder enabled!!"));
			// The autosave is the first task queued on the scheduler's executor. saveInterval 10
			// means at most 600 seconds, and the lower bound of 590 allows for time passing since
			// it was scheduled.
			ScheduledFuture<?> autosave = (ScheduledFuture<?>) Bukkit.getScheduler().executor.getQueue().peek();
			assertTrue(autosave.getDelay(TimeUnit.SECONDS) > 590 && autosave.getDelay(TimeUnit.SECONDS) <= 600);

			// Deleting the file before stopping checks that disabling writes the config again.
			Files.delete(StandIn.CONFIG.toPath());
			assertTrue(s.send("stop").contains("disabled!!"));
			assertTrue(StandIn.CONFIG.exists());
		}
	}

	@Test
	void pstatsAndHelp() throws Exception {
		try (StandIn s = new StandIn()) {
			String about = s.send("pstats");
			assertTrue(about.contains("[Playerstats] by examplecoder\n[Playerstats] version 1.8\n[Playerstats] for help, type /pstats ?"));
			s.send("join alice");
			// /playerstats is answered the same way as /pstats.
			assertTrue(s.send("alice: /playerstats").contains("[alice] [Playerstats] version 1.8"));
			String help = s.send("alice: /pstats ?");
			assertTrue(help.contains("[alice]  /pstats report <player> - Prints a report for a player"));
			// The update commands are listed only for an operator, and the console sees them too.
			assertFalse(help.contains("updatecheck"));
			s.send("op alice");
			assertTrue(s.send("alice: /pstats help").contains("[alice]  /pstats update - Updates the plugin. If avalible"));
			assertTrue(s.send("pstats help").contains(" /pstats updatecheck - Sees if an update is avalible"));
		}
	}

	@Test
	void joinBreakSaveKickAndQuit() throws Exception {
		try (StandIn s = new StandIn()) {
			String join = s.send("join alice 10.0.0.5");
			assertTrue(join.contains("[alice] You have logged in 0 times\n[alice] You have been playing here for 0.0 hours!"));
			// 0.0 hours is shown in §f, which ChatColor gives WHITE, unlike the §e used at 150
			// hours.
			assertTrue(s.raw.contains("for \u00a7f0.0\u00a7a hours!"));
			s.send("join bob", "break bob", "break bob");
			// Each break adds one to the breaking player's blocksBroken.
			assertEquals(2, Users.getProfile("bob").blocksBroken);

			String save = s.send("pstats save");
			// The save notice and Done are sent to each online player.
			assertTrue(save.contains("[bob] [Playerstats] Saving data. There may be some lag...\n"));
			assertTrue(save.contains("[alice] [Playerstats] Done!\n"));
			// Saving keeps the profiles in memory. Only a kick or a quit removes one.
			assertEquals(2, Users.getProfiles().size());

			String left = s.send("kick bob", "quit alice");
			assertFalse(left.contains("Could not"), left);
			assertTrue(Users.getProfiles().isEmpty());
		}
	}

	@Test
	void onlineLookupsByFullAndPartName() throws Exception {
		try (StandIn s = new StandIn()) {
			s.send("join alice 10.0.0.5", "join bob");
			PlayerProfile alice = Users.getProfile("alice");
			long now = System.currentTimeMillis();
			// The fields are set directly to fix the figures: first seen four hours ago, logged in
			// now, one hour played.
			alice.firstseen = now - 4 * 3600000L;
			alice.loginTime = now;
			alice.playtime = 3600000L;

			// ali matches alice by its leading part, and the answer repeats the name as typed.
			String seen = s.send("pstats seen ali");
			assertTrue(seen.matches("(?s)ali was first seen \\w{3} \\w{3} .*\nali was last seen \\w{3} \\w{3} .*"), seen);
			assertTrue(s.send("pstats ip alice").startsWith("alice's Ip record - /10.0.0.5:"));
			assertTrue(s.send("pstats ip ali").startsWith("ali's Ip record - /10.0.0.5:"));
			assertTrue(s.send("pstats lastpos alice").startsWith("alice's last position - "));
			assertEquals("alice's time between firstjoined and last seen is 0.17\n", s.send("pstats totaltime alice"));
			assertEquals("ali has played for a total of 1hours\n", s.send("pstats playtime ali"));
			assertEquals("alice's has logged in 0 times\n", s.send("pstats logon alice"));
			// One hour played over the four hours since first seen: 1 / 4 = 25.0%.
			assertEquals("alice's activity is 25.0%\n", s.send("pstats activity alice"));
			assertEquals("alice's flag -  WHITE FLAG\n", s.send("pstats flag alice"));
			assertTrue(s.send("pstats flag help").contains("YELLOW FLAG- Away for 2-4 weeks"));

			String report = s.send("pstats report ali");
			for (String line : new String[] { "Full Report for ali", "Ip address - /10.0.0.5:", "First seen - ", "Last seen - ",
					"Logins - 0", "Activity 25.0", "Play Time - 1 hours", "Total time - 0.17 hours", "Last Position - ",
					"Flag -  WHITE FLAG" }) {
				assertTrue(report.contains(line), line);
			}
		}
	}

	@Test
	void flagBands() {
		double day = 24 * 3600000.0;
		// With the first argument 0, the second sets the band in ms, and each band includes its
		// upper bound. Up to 3 days is white, up to 14 green, up to 28 yellow, up to 56 red, and
		// anything longer black.
		assertEquals("&WHITE; WHITE FLAG", Flag.getFlag(0, 3 * day));
		assertEquals("&DARK_GREEN; GREEN FLAG", Flag.getFlag(0, 3.01 * day));
		assertEquals("&DARK_GREEN; GREEN FLAG", Flag.getFlag(0, 14 * day));
		assertEquals("&YELLOW; YELLOW FLAG", Flag.getFlag(0, 14.01 * day));
		assertEquals("&YELLOW; YELLOW FLAG", Flag.getFlag(0, 28 * day));
		assertEquals("&RED; RED FLAG", Flag.getFlag(0, 28.01 * day));
		assertEquals("&RED; RED FLAG", Flag.getFlag(0, 56 * day));
		assertEquals("&BLACK; BLACK FLAG", Flag.getFlag(0, 56.01 * day));
	}

	@Test
	void permissionsArgumentCountsAndMissingRecords() throws Exception {
		try (StandIn s = new StandIn()) {
			s.send("join alice", "join bob");
			// Without any node, info lookups on another player are refused. seen checks first seen
			// and last seen separately and refuses each one.
			assertEquals("[bob] You do not have permission\n", s.send("bob: /pstats ip alice"));
			assertEquals("[bob] You do not have permission for firstseen\n[bob] You do not have permission for last seen\n",
					s.send("bob: /pstats seen alice"));
			assertEquals("[bob] You do not have permission\n", s.send("bob: /pstats report alice"));
			// A player may report on themself without any permission.
			assertTrue(s.send("bob: /pstats report bob").contains("[bob] Full Report for bob"));
			assertEquals("[bob] [Playerstats] You dont have permission for this\n", s.send("bob: /pstats reload"));
			s.send("perm bob playerstats.info.ip", "perm bob playerstats.seen.*");
			assertTrue(s.send("bob: /pstats ip alice").startsWith("[bob] alice's Ip record - /127.0.0.1:"));
			// Player.hasPermission only matches exact names, so the plug-in must be what lets
			// playerstats.seen.* cover lastseen.
			assertTrue(s.send("bob: /pstats lastseen alice").startsWith("[bob] alice was last seen "));
			s.send("perm bob playerstats.*");
			assertTrue(s.send("bob: /pstats flag alice").contains("WHITE FLAG"));

			// On the console, no name after the subcommand asks for one, and two names are too
			// many.
			assertEquals("Too few args. usage /ps ip <name>\n", s.send("pstats ip"));
			assertEquals("Too many args\n", s.send("pstats ip alice bob"));
			assertEquals("Too few args. usage /ps flag <name>\n", s.send("pstats flag"));
			assertEquals("Too many args\n", s.send("pstats playtime alice bob"));
			assertEquals("Missing the firstseenrecord\nMissing the lastseenrecord\n", s.send("pstats seen nobody"));
			assertEquals("Missing the playtimerecord\n", s.send("pstats playtime nobody"));
		}
	}
}
