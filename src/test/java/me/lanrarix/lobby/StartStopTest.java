/*
 * Checks what a first enable on an emptied folder installs and what a run leaves on disk when the
 * server stops. clean empties the folder before each test; files one run saves are read back by
 * the assertions or loaded by the next run. set edits a file between runs, as an admin would, to
 * show a setting taking effect at the next enable.
 */
package me.lanrarix.lobby;

import static me.lanrarix.StandIn.count;
import static me.lanrarix.StandIn.fresh;
import static me.lanrarix.StandIn.read;
import static me.lanrarix.StandIn.run;
import static me.lanrarix.StandIn.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Enable on an empty folder, and what stop writes. */
public class StartStopTest {

	@BeforeEach
	void clean() throws Exception {
		fresh();
	}

	@Test
	void enableInstallsEveryFileAndRegistersTheCommands() throws Exception {
		// Alex is never made op, so each of these thirteen commands is typed without permission;
		// the count below matches them one for one.
		String out = run("@Alex join", "@Alex /build", "@Alex /ping", "@Alex /customreload", "@Alex /forcekill",
				"@Alex /rank", "@Alex /fly", "@Alex /invedit", "@Alex /item", "@Alex /interactaction", "@Alex /gamemode",
				"@Alex /backup", "@Alex /chat clear", "@Alex /csign x");
		// Files and folders the first enable must create under plugins/Lobby.
		for (String f : new String[] { "config.yml", "display.yml", "sql.yml", "ranks.yml", "commands.yml",
				"worldsettings.yml", "backupmanager.yml", "ChatBlacklist", "CommandBlacklist", "Scoreboard",
				"Inventories", "Signs", "Items" }) {
			assertTrue(new File("plugins/Lobby/" + f).exists(), f);
		}
		for (String doc : new String[] { "Sounds", "Effects", "Hidetypes", "Results", "Placeholders" }) {
			// Each Doc text must have content, not only exist.
			assertTrue(new File("plugins/Lobby/Doc/" + doc + ".txt").length() > 0, doc);
		}
		// Exactly 25 entries in Listeners, one more or fewer fails.
		assertEquals(25, new File("plugins/Lobby/Listeners").list().length);
		assertTrue(out.contains("Setup | Installation finished!") && out.contains("Load | Loading plugin...")
				&& out.contains("Done | Finished loading Plugin!"));
		// every command is known, and refuses a player without permission with the configured message
		assertEquals(13, count(out, "[Alex] You do not have permission to execute this command"));
		assertFalse(out.contains("Unknown command"));
	}

	@Test
	void aListenerSetInactiveIsNotRegistered() throws Exception {
		// As installed the weather listener cancels rain; with active false it is not registered
		// at the next enable, so nothing cancels it.
		assertTrue(run("weather rain").contains("(cancelled)"));
		set("Listeners/Weather.yml", "active", false);
		assertFalse(run("weather rain").contains("(cancelled)"));
	}

	@Test
	void stopWritesNewInventoriesItemsAndSignsAndDeletesBrokenSigns() throws Exception {
		// One run creates an inventory, a named compass bound to connect lobby2, and a sign
		// registered as warp, then stops; the three JSON files are checked afterwards.
		run("op Steve", "@Steve join", "@Steve /invedit createInventory 3 Menu", "@Steve hold COMPASS",
				"@Steve /item setName Nav", "@Steve /interactaction createActionOnInteract connect lobby2 Nav",
				"block 5 64 5 SIGN_POST", "@Steve /csign warp", "@Steve rightclick 5 64 5");
		assertTrue(read("plugins/Lobby/Inventories/Menu.json").contains("\"name\": \"Menu\""));
		assertTrue(read("plugins/Lobby/Items/Nav.json").contains("\"lobby2\""));
		assertTrue(read("plugins/Lobby/Signs/warp.json").contains("\"x\": 5"));
		// The next run loads warp.json again; the first break happens before /build, and only
		// after the second one must the file be gone.
		run("op Steve", "@Steve join", "block 5 64 5 SIGN_POST", "@Steve break 5 64 5", "@Steve /build",
				"@Steve break 5 64 5");
		assertFalse(new File("plugins/Lobby/Signs/warp.json").exists());
	}
}
