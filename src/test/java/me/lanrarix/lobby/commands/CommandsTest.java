/*
 * Runs each command of the plugin as Steve, made op, from the console and as Alex, a plain player,
 * and checks the printed replies. Console replies carry no "[Name] " marker, so some assertions
 * look for a leading newline or for the "[Lobby]" prefix alone. clean empties the folder before
 * each test; tests with several runs rely on the files a run saved at stop.
 */
package me.lanrarix.lobby.commands;

import static me.lanrarix.StandIn.count;
import static me.lanrarix.StandIn.fresh;
import static me.lanrarix.StandIn.read;
import static me.lanrarix.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The commands, typed by an operator (rank admin), by the console and by a plain player. */
public class CommandsTest {

	/**
	 * Alex is never made op, so his command near the end of each test must print this.
	 */
	static final String NO_PERMISSION = "[Alex] You do not have permission to execute this command";

	@BeforeEach
	void clean() throws Exception {
		fresh();
	}

	@Test
	void buildTogglesBuildModeOfTheSenderOrAnOnlinePlayer() throws Exception {
		// Order: Steve toggles himself and Alex, names an offline player, the console toggles Alex
		// back, Alex is refused, and Steve toggles "alex" in lower case.
		String out = run("op Steve", "@Steve join", "@Alex join", "@Steve /build", "@Steve /build Alex",
				"@Steve /build Nobody", "build Alex", "@Alex /build", "@Steve /build alex");
		assertTrue(out.contains("[Steve] Your buildmode has been changed: true"));
		// Two "true" messages: /build Alex sets true, the console's build Alex sets false, and
		// /build alex, matched despite case, sets true again.
		assertEquals(2, count(out, "[Steve] You have changed the buildmode of Alex: true"));
		assertTrue(out.contains("[Alex] Your buildmode has been changed: true"));
		assertTrue(out.contains("[Steve] Error: Player not online!"));
		// The console's reply starts its own line with no player marker.
		assertTrue(out.contains("\nYou have changed the buildmode of Alex: false"));
		assertTrue(out.contains(NO_PERMISSION));
	}

	@Test
	void pingShowsThePlayersPing() throws Exception {
		String out = run("op Steve", "@Steve join", "@Alex join", "@Steve /ping", "ping", "@Alex /ping");
		assertTrue(out.contains("[Steve] Your ping: 0 ms!"));
		// The console's ping reply, shown with only the plugin prefix.
		assertTrue(out.contains("\n[Lobby] Your ping: 0 ms!"));
		assertTrue(out.contains(NO_PERMISSION));
	}

	@Test
	void customReloadBroadcastsItsStepsAndReloadsThePlugin() throws Exception {
		String out = run("op Steve", "@Steve join", "@Alex join", "@Alex /customreload", "@Steve /customreload",
				"@Steve /ping");
		assertTrue(out.contains(NO_PERMISSION));
		assertTrue(out.contains("[Alex] Server-Reload"));
		// The steps must appear in this order, each with a millisecond time, and the plugin's
		// loading message must come before Reloading Plugins.
		assertTrue(out.matches("(?s).*\\[Alex\\] Saving Players: OK \\(\\d+ ms\\).*Saving Worlds: OK \\(\\d+ ms\\)"
				+ ".*Finished loading Plugin!.*\\[Alex\\] Reloading Plugins: OK \\(\\d+ ms\\).*"));
		// Once at the first enable and once from the reload.
		assertEquals(2, count(out, "Finished loading Plugin!"));
		// A command run after the reload still answers, so the commands were registered again.
		assertTrue(out.contains("[Steve] Your ping: 0 ms!"));
	}

	@Test
	void forcekillKillsAllEntitiesOrOneType() throws Exception {
		// Entities get ids in spawn order here: the pig is 2 and the zombie 3, since Steve holds
		// 1.
		String out = run("op Steve", "@Steve join", "spawn PIG 2 64 2", "spawn ZOMBIE 3 64 3", "@Steve tab /forcekill ",
				"@Steve /forcekill Pig", "@Steve /forcekill PIG", "@Steve hit 2", "@Steve hit 3", "forcekill",
				"@Steve hit 3", "@Alex join", "@Alex /forcekill");
		assertTrue(out.contains("[Steve tab] DROPPED_ITEM, EXPERIENCE_ORB, ARROW,"));
		assertTrue(out.contains("[Steve] [Lobby] Invalid EntityType!"));
		assertTrue(out.contains("[Steve] [Lobby] Killed all entities of type PIG!"));
		// After /forcekill PIG hitting 2 finds nothing, hitting the zombie is cancelled, and the
		// console's forcekill then removes it too.
		assertTrue(out.contains("No player or entity 2\n(cancelled)\n[Lobby] Killed all entities!\nNo player or entity 3"));
		assertTrue(out.contains(NO_PERMISSION));
	}

	@Test
	void rankListsTheRanksAndShowsAPlayersRank() throws Exception {
		String out = run("op Steve", "@Steve join", "@Alex join", "@Steve /rank list", "rank get Alex", "rank get Steve",
				"rank get Nobody", "@Steve tab /rank ", "@Steve tab /rank set A", "@Steve tab /rank set Alex premium",
				"@Alex /rank list");
		// Ten ranks listed, each with a priority line; the player rank shows priority 10.
		assertEquals(10, count(out, "[Steve] [Lobby] - Priority: "));
		assertTrue(out.contains("[Steve] [Lobby] playerplayer:\n[Steve] [Lobby] - Priority: 10"));
		assertTrue(out.contains("[Lobby] Rank of Alex: playerplayer\n[Lobby] Rank of Steve: adminadmin"));
		assertTrue(out.contains("[Lobby] That player isn't online!"));
		// Tab completion gives the subcommands, then online names starting with A, then the rank
		// names for the third argument.
		assertTrue(out.contains("[Steve tab] list, set, get\n[Steve tab] Alex\n[Steve tab] PREMIUMPLUS, PREMIUM\n"));
		assertTrue(out.contains(NO_PERMISSION));
	}

	@Test
	void flyTogglesAllowFlight() throws Exception {
		// The console's fly names no player and is refused; Alex's own /fly is refused, so his
		// allowed flight comes from Steve's /fly Alex.
		String out = run("op Steve", "@Steve join", "@Alex join", "@Steve /fly", "@Steve /fly Alex", "@Steve /fly Nobody",
				"fly", "@Alex /fly", "@Alex status");
		assertTrue(out.contains("[Steve] Your flymode has been changed: true"));
		assertTrue(out.contains("[Alex] Your flymode has been changed: true"));
		assertTrue(out.contains("[Steve] You have changed the flymode of Alex: true"));
		assertTrue(out.contains("[Steve] [Lobby] Error: Player not online!"));
		assertTrue(out.contains("[Lobby] You have to be a player!"));
		assertTrue(out.contains(NO_PERMISSION));
		assertTrue(out.contains("flight allowed"));
	}

	@Test
	void inveditEditsLastAfterARestartAndPlayStepsThroughTheShapes() throws Exception {
		// The inventory name takes all the remaining words, here "Main Menu"; a row count of "x"
		// is refused, and closing after put saves shape 0.
		String out = run("op Steve", "@Steve join", "@Steve /invedit createInventory 3 Main Menu",
				"@Steve /invedit createInventory x Bad", "@Steve /invedit edit 0 Main Menu", "@Steve put 4 COMPASS",
				"@Steve close", "@Steve /invedit edit 0 Nope", "@Steve tab /invedit e", "invedit list", "@Alex join",
				"@Alex /invedit list");
		assertTrue(out.contains("[Steve] [Lobby] Success!\n[Steve] [Lobby] Edit with: \"/invedit edit <Shape> Main Menu\" !"));
		assertTrue(out.contains("[Steve] [Lobby] x has to be a number!"));
		assertTrue(out.contains("[Steve] [Lobby] Saved!"));
		assertTrue(out.contains("[Steve] [Lobby] This inventory doesn't exist!"));
		assertTrue(out.contains("[Steve tab] edit"));
		assertTrue(out.contains("[Lobby] Only players can execute this command!"));
		assertTrue(out.contains(NO_PERMISSION));
		// edits of an inventory loaded from its JSON are saved at the next stop too
		run("op Steve", "@Steve join", "@Steve /invedit edit 1 Main Menu", "@Steve put 2 DIAMOND", "@Steve close",
				"@Steve /invedit setMaxShapes 2 Main Menu", "@Steve /invedit setDelay 5 Main Menu");
		// The third run reads what the second run saved: two shapes, delay 5, and the diamond in
		// shape 1.
		out = run("op Steve", "@Steve join", "@Steve /invedit list", "@Steve /invedit play Main Menu", "wait 6",
				"@Steve status");
		assertTrue(out.contains("[Steve] [Lobby] Main Menu\n[Steve] [Lobby] - Shapes: 2\n[Steve] [Lobby] - Delay (Ticks): 5"));
		// Three rows give 27 slots; play opens shape 0 with the compass, and after the 6 waited
		// ticks, more than the delay of 5, shape 1 with the diamond.
		assertTrue(out.contains("[Steve inventory] Main Menu (27 slots) | 4: COMPASS x1\n"));
		assertTrue(out.contains("open Main Menu (27 slots) | 2: DIAMOND x1"));
	}

	@Test
	void itemEditsTheHeldItem() throws Exception {
		// setName before anything is held is refused; after hold, "&bNav %name%" becomes "Nav
		// Steve" once colour codes are stripped, while addLoreNoParse keeps %name% as typed.
		String out = run("op Steve", "@Steve join", "@Steve /item setName Nav", "@Steve hold COMPASS",
				"@Steve /item setName &bNav %name%", "@Steve /item addLore one", "@Steve /item addLoreNoParse %name%",
				"@Steve /item setUnbreakable", "@Steve /item hideUnbreakable", "@Steve /item hideAttributes",
				"@Steve status", "@Steve /item clearLore", "@Steve /item setBreakable", "@Steve /item setOwner Alex",
				"@Steve status", "@Steve hold SKULL_ITEM", "@Steve /item setOwner %name%", "@Steve status",
				"@Steve tab /item add", "item clearLore", "@Alex join", "@Alex /item clearLore");
		assertTrue(out.contains("[Steve] [Lobby] You have to hold an item in your hand!"));
		assertTrue(out.contains("hand COMPASS x1 'Nav Steve' lore=[one, %name%] unbreakable [HIDE_ATTRIBUTES, HIDE_UNBREAKABLE]"));
		// clearLore and setBreakable drop the lore and the unbreakable flag, but the hide flags
		// stay.
		assertTrue(out.contains("hand COMPASS x1 'Nav Steve' [HIDE_ATTRIBUTES, HIDE_UNBREAKABLE] hidden"));
		assertTrue(out.contains("[Steve] [Lobby] That isn't a skull!"));
		// setOwner is refused on a compass and on a skull fills %name%, giving owner Steve.
		assertTrue(out.contains("hand SKULL_ITEM x1 owner=Steve"));
		assertTrue(out.contains("[Steve tab] addLore, addLoreNoParse"));
		assertTrue(out.contains("[Lobby] Only players can execute this command"));
		assertTrue(out.contains(NO_PERMISSION));
	}

	@Test
	void interactactionBindsTheHeldItemToAnAction() throws Exception {
		// Warp is bound to teleport to where Steve stands, 10 64 10, with "-" as the value; Hub
		// and Hide are bound for inventory clicks, and an unknown type or hide type is refused.
		String out = run("op Steve", "@Steve join", "@Alex join", "@Steve hold COMPASS", "@Steve /item setName Warp",
				"@Steve move 10 64 10", "@Steve /interactaction createActionOnInteract teleport - Warp",
				"@Steve hold NETHER_STAR", "@Steve /item setName Hub",
				"@Steve /interactaction createActionOnInvClick connect lobby2 Hub", "@Steve hold BOOK",
				"@Steve /item setName Hide", "@Steve /interactaction createActionOnInvClick togglehide hideall Hide",
				"@Steve /interactaction createActionOnInteract bogus x Y",
				"@Steve /interactaction createActionOnInteract togglehide sometimes Y", "@Steve /interactaction list",
				"@Steve click 0", "@Steve status", "@Steve hold NETHER_STAR", "@Steve /item setName Hub", "@Steve click 0",
				"@Steve rightclick", "@Steve hold COMPASS", "@Steve /item setName Warp", "@Steve rightclick",
				"@Steve /interactaction deleteAction Nope", "@Steve /interactaction deleteAction Hub", "@Alex /interactaction list");
		assertTrue(out.contains("[Steve] [Lobby] Invalid Type! (bogus)"));
		assertTrue(out.contains("[Steve] [Lobby] Invalid HideType! (sometimes)"));
		// The saved location is Steve's position at the time of binding.
		assertTrue(out.contains("[Steve] [Lobby] Warp\n[Steve] [Lobby] - Teleport & Location: true & world|10.0|64.0|10.0|0.0|0.0"));
		assertTrue(out.contains("[Steve] [Lobby] - Connect & Server: true & lobby2"));
		// inventory-click items: togglehide and connect; a right click does not run them
		assertTrue(out.contains("hidden [Alex, Steve]"));
		// Exactly one Connect: from click 0 while holding Hub, not from the right click that
		// follows.
		assertEquals(1, count(out, "[BungeeCord] Steve: Connect, lobby2"));
		assertTrue(out.contains("[Steve teleport] world 10.00 64.00 10.00"));
		assertTrue(out.contains("[Steve] [Lobby] Unknown action!"));
		// Deleting an existing action asks for a reload before it takes effect.
		assertTrue(out.contains("[Steve] [Lobby] Success!\n[Steve] [Lobby] Please reload your server!"));
		assertTrue(out.contains(NO_PERMISSION));
	}

	@Test
	void gamemodeSetsOrTogglesTheGameMode() throws Exception {
		// Without a mode /gamemode switches Steve's mode; 2 and sp choose by number and short
		// name, c Alex targets another player, x is refused with the usage line.
		String out = run("op Steve", "@Steve join", "@Alex join", "@Steve /gamemode", "@Steve /gamemode 2",
				"@Steve /gamemode sp", "@Steve /gamemode c Alex", "@Steve /gamemode x", "@Steve /gamemode 1 Nobody",
				"@Steve tab /gamemode ", "@Steve tab /gamemode 1 a", "gamemode", "@Alex /gamemode");
		assertTrue(out.contains("[Steve] Your gamemode has been changed: CREATIVE\n"));
		assertTrue(out.contains("[Steve] Your gamemode has been changed: ADVENTURE\n"));
		assertTrue(out.contains("[Steve] Your gamemode has been changed: SPECTATOR\n"));
		assertTrue(out.contains("[Steve] You have changed the gamemode of Alex: CREATIVE\n"));
		assertTrue(out.contains("[Alex] Your gamemode has been changed: CREATIVE\n"));
		assertTrue(out.contains("[Steve] [Lobby] /gamemode [0:survival:s|1:creative:c|2:adventure:a|3:spectator:sp] [Player]"));
		assertTrue(out.contains("[Steve] [Lobby] Error: Player not online!"));
		// Tab gives the four mode numbers, then for "a" the online player Alex despite the case.
		assertTrue(out.contains("[Steve tab] 0, 1, 2, 3\n[Steve tab] Alex\n"));
		assertTrue(out.contains("[Lobby] Only players can execute this command!"));
		assertTrue(out.contains(NO_PERMISSION));
	}

	@Test
	void backupCopiesTheServerFilesIntoBackups() throws Exception {
		String out = run("op Steve", "@Steve join", "@Steve /backup", "wait 2", "@Alex join", "@Alex /backup");
		assertTrue(out.matches("(?s).*\\[Steve\\] \\[Backup\\] Success \\(\\d+ ms\\).*"));
		assertTrue(out.contains(NO_PERMISSION));
		File[] backups = new File("Backups").listFiles();
		// Only Steve's backup was made, since Alex is refused.
		assertEquals(1, backups.length);
		// Paths inside the backup keep their place relative to the server folder, e.g.
		// plugins/Lobby/config.yml.
		for (String f : new String[] { "server.properties", "spigot.yml", "bukkit.yml", "plugins/Lobby/config.yml",
				"world/level.dat" }) {
			assertTrue(new File(backups[0], f).isFile(), f);
		}
	}

	@Test
	void chatClearsOrTurnsChatOffAndOn() throws Exception {
		// Order: Steve disables chat, Alex is refused while Steve, an admin, still talks, Steve
		// enables it, the console clears it, and an unknown argument shows the usage.
		String out = run("op Steve", "@Steve join", "@Alex join", "@Steve /chat disable", "@Alex chat hi",
				"@Steve chat admins may", "@Steve /chat enable", "@Alex chat hello", "chat clear", "@Steve /chat foo",
				"@Alex /chat enable");
		assertTrue(out.contains("[Alex] The chat has been disabled by Steve\n"));
		assertTrue(out.contains("[Steve] The chat has been disabled!"));
		assertTrue(out.contains("[Alex] The chat is currently disabled"));
		assertTrue(out.contains("[Alex] adminSteve: admins may"));
		assertTrue(out.contains("[Alex] The chat has been enabled by Steve\n"));
		assertTrue(out.contains("[Steve] playerAlex: hello"));
		// Clearing sends Alex 100 lines holding one space.
		assertEquals(100, count(out, "[Alex]  \n"));
		// A clear from the console is credited to Server.
		assertTrue(out.contains("[Alex] The chat has been cleared by Server\n"));
		assertTrue(out.contains("[Steve] /chat <enable|disable|clear>"));
		assertTrue(out.contains(NO_PERMISSION));
	}

	@Test
	void csignRegistersASignThatRunsTheCommandOfTheClickersRank() throws Exception {
		// The first click at 5 63 5 hits a block that is no sign and cancels the registration; the
		// second /csign is used on the placed sign post.
		String out = run("op Steve", "@Steve join", "@Steve /csign warp", "@Steve rightclick 5 63 5", "@Steve /csign warp",
				"block 5 64 5 SIGN_POST", "@Steve rightclick 5 64 5", "@Alex join", "@Alex /csign x");
		assertTrue(out.contains("[Steve] CommandSign: Please click on a sign\n"));
		assertTrue(out.contains("[Steve] CommandSign: Cancelled! (Block != sign)"));
		assertTrue(out.contains("[Steve] CommandSign: Success (Edit in plugins/Lobby/Signs/warp.json)"));
		assertTrue(out.contains(NO_PERMISSION));
		String json = read("plugins/Lobby/Signs/warp.json");
		// Gives the admin entry the fly command and the player entry ping, so the next run shows
		// each rank running its own command.
		Files.write(Paths.get("plugins/Lobby/Signs/warp.json"), json.replaceFirst("\"admin\": \"[^\"]*\"", "\"admin\": \"fly\"")
				.replaceFirst("\"player\": \"[^\"]*\"", "\"player\": \"ping\"").getBytes("UTF-8"));
		// An empty file in Signs sits beside warp.json; the warp sign must still work in the next
		// run.
		Files.write(Paths.get("plugins/Lobby/Signs/empty.json"), new byte[0]);
		out = run("op Steve", "@Steve join", "@Alex join", "block 5 64 5 SIGN_POST", "@Steve rightclick 5 64 5",
				"@Alex rightclick 5 64 5");
		// Steve, an admin, runs fly from the sign; Alex runs ping and is refused by permission, so
		// the command runs as the clicker.
		assertTrue(out.contains("[Steve] Your flymode has been changed: true"));
		assertTrue(out.contains(NO_PERMISSION));
		assertFalse(out.contains("Unknown command"));
	}
}
