/*
 * Checks the plugin's timed and configured services by starting the server through run with
 * scripted lines and reading what it printed. clean empties the folder before each test, so every
 * run begins from the files the plugin installs, and set changes only the values it names. shown
 * narrows the output to one recipient's texts, and several tests drop its first entry with subList
 * before comparing.
 */
package me.lanrarix.lobby;

import static me.lanrarix.StandIn.count;
import static me.lanrarix.StandIn.fresh;
import static me.lanrarix.StandIn.read;
import static me.lanrarix.StandIn.run;
import static me.lanrarix.StandIn.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The action bar, auto broadcast, backups and world rules, the proxy's answers and the placeholders. */
public class ServicesTest {

	@BeforeEach
	void clean() throws Exception {
		fresh();
	}

	/** The texts printed after the prefix, in order, of the lines that start with it. */
	static List<String> shown(String out, String prefix) {
		// Only lines that begin with the exact prefix count: with "[Steve] ", "[Steve] hi" gives
		// "hi" while "[Steve actionbar] hi" is skipped.
		List<String> l = new ArrayList<>();
		for (String line : out.split("\n")) {
			if (line.startsWith(prefix)) {
				l.add(line.substring(prefix.length()));
			}
		}
		return l;
	}

	@Test
	void actionBarShowsEachLineForThreeUpdates() throws Exception {
		List<String> bar = shown(run("@Steve join", "wait 181"), "[Steve actionbar] ");
		// After the skipped first entry, each of the three bar lines must appear three times in a
		// row, nine entries in all.
		assertEquals(Arrays.asList("Hello Steve!", "Hello Steve!", "Hello Steve!", "This is the", "This is the",
				"This is the", "actionbar! :)", "actionbar! :)", "actionbar! :)"), bar.subList(1, bar.size()));
	}

	@Test
	void autoBroadcastSendsItsLinesInTurnOrAtRandom() throws Exception {
		// AutoBroadcast is off as installed, so none of its lines reach Steve.
		assertFalse(run("@Steve join", "wait 40").contains("Youtube: XYZ"));
		set("config.yml", "AutoBroadcast.enabled", true);
		set("config.yml", "AutoBroadcast.intervalTicks", 10);
		List<String> inTurn = Arrays.asList("Follow us on Twitter: @XYZ ", "Youtube: XYZ", "Visit our website: XYZ",
				"Follow us on Twitter: @XYZ ", "Youtube: XYZ", "Visit our website: XYZ", "Follow us on Twitter: @XYZ ",
				"Youtube: XYZ", "Visit our website: XYZ", "Follow us on Twitter: @XYZ ");
		// Ten entries after the first chat line, cycling through the three broadcast lines in
		// their order.
		assertEquals(inTurn, shown(run("@Steve join", "wait 101"), "[Steve] ").subList(1, 11));
		set("config.yml", "AutoBroadcast.randomText", true);
		List<String> random = shown(run("@Steve join", "wait 101"), "[Steve] ").subList(1, 11);
		// containsAll only checks that each random pick is one of the lines; the next assertion
		// checks the order differs from the cycle.
		assertTrue(inTurn.containsAll(random));
		assertNotEquals(inTurn, random);
	}

	@Test
	void theProxysServerNameBecomesServer() throws Exception {
		set("config.yml", "actionbar.text", Arrays.asList("Server: %server%"));
		// Before any answer %server% shows Lobby; the bungee line feeds a GetServer answer of
		// lobby-7, which LobbyMessageListener stores in Main.servername for the next bar update.
		String out = run("@Steve join", "wait 21", "bungee Steve GetServer lobby-7", "wait 20");
		assertTrue(out.contains("[Steve actionbar] Server: Lobby\n"));
		assertTrue(out.contains("[Steve actionbar] Server: lobby-7\n"));
	}

	@Test
	void worldRulesAreSetOnlyWithApplyChanges() throws Exception {
		// Without applyChanges no gamerule line is printed at all.
		assertFalse(run().contains("gamerule"));
		set("worldsettings.yml", "applyChanges", true);
		set("worldsettings.yml", "doDaylightCycle", true);
		String out = run();
		// Nine rules are written to world, and doDaylightCycle shows the true set here, followed
		// by doFireTick false.
		assertEquals(9, count(out, "[world] gamerule "));
		assertTrue(out.contains("[world] gamerule doDaylightCycle = true\n[world] gamerule doFireTick = false"));
	}

	@Test
	void backupsRunOnEnableAndEveryIntervalWhenSet() throws Exception {
		run("wait 30");
		// With the installed backupmanager.yml nothing is copied, not even the Backups folder
		// created.
		assertFalse(new File("Backups").exists());
		set("backupmanager.yml", "Backup.onEnable", true);
		set("backupmanager.yml", "Backup.autoBackup.enabled", true);
		set("backupmanager.yml", "Backup.autoBackup.intervalTicks", 25);
		String out = run("wait 60");
		// One backup at enable plus one each at ticks 25 and 50 of the 60 waited gives three, each
		// in its own folder.
		assertEquals(3, count(out, "[Backup] Done"));
		assertEquals(3, new File("Backups").list().length);
	}

	@Test
	void placeholdersAreFilledAndBooleansShownThroughDisplayYml() throws Exception {
		set("config.yml", "actionbar.text", Arrays.asList("%rcolor%%name% fly %isallowflight% build %buildmode% %prefix% %displayname%"));
		set("Listeners/Join.yml", "Rank.player.stats.displayname", "$teve");
		set("display.yml", "isallowflight.false", "&cno");
		set("Listeners/Chat.yml", "Rank.player.text.part.main.value", "[%customname%]%name%: %message%");
		String out = run("@Steve join", "wait 21", "@Steve chat hi");
		// display.yml turns isallowflight false into "&cno", shown as "no"; buildmode has no
		// mapping here and shows false.
		assertTrue(out.contains("[Steve actionbar] playerSteve fly no build false [Lobby]  $teve\n"));
		// Steve has no custom name, so %customname% is empty and the brackets stay empty.
		assertTrue(out.contains("[Steve] []Steve: hi"));
		// The plugin adds a buildmode entry to display.yml that maps true and false to themselves.
		assertTrue(read("plugins/Lobby/display.yml").contains("buildmode:\n  'true': 'true'\n  'false': 'false'"));
	}
}
