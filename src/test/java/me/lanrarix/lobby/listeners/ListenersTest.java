package me.lanrarix.lobby.listeners;

import static me.lanrarix.StandIn.count;
import static me.lanrarix.StandIn.fresh;
import static me.lanrarix.StandIn.run;
import static me.lanrarix.StandIn.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import me.lanrarix.StandIn;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The listeners: what players do, with the defaults and the per-rank settings of Listeners/*.yml. */
public class ListenersTest {

	@BeforeEach
	void clean() throws Exception {
		fresh();
	}

	@Test
	void joinGreetsEveryoneTeleportsSetsStatsAndShowsTitles() throws Exception {
		set("Listeners/Join.yml", "Rank.player.enableBuildMode", true);
		set("Listeners/Join.yml", "DefaultHidetype", "HIDEALL");
		// Each join sends a GetServer request, and both are printed as sent by Alex, who joined
		// first.
		String out = run("@Alex join", "@Steve join", "@Steve status", "@Alex status", "@Steve break 1 63 1", "wait 145");
		assertEquals(2, count(out, "[BungeeCord] Alex: GetServer"));
		// Joining teleports to the centre of the spawn block, 0.5 on x and z.
		assertTrue(out.contains("[Steve teleport] world 0.50 64.00 0.50"));
		assertTrue(out.contains("[Alex] [+] playerSteve") && out.contains("[Steve] [+] playerSteve"));
		// DefaultHidetype HIDEALL leaves both players with everyone hidden.
		assertTrue(out.contains("ADVENTURE health 20.0 food 20") && out.contains("hidden [Alex, Steve]"));
		assertTrue(out.matches("(?s).*\\[Alex status\\][^\n]*hidden \\[Alex, Steve\\].*"));
		// enableBuildMode for the player rank lets Steve break grass without /build.
		assertTrue(out.contains("[Steve] broke GRASS at 1 63 1"));
		// All three titles must appear in this order within the 145 waited ticks.
		assertTrue(out.matches("(?s).*\\[Steve title\\] Welcome Steve.*\\[Steve title\\] Forum: XYZ.*\\[Steve title\\] Youtube: XYZ.*"));
	}

	@Test
	void leaveTellsEveryoneAndEndsBuildMode() throws Exception {
		String out = run("op Steve", "@Steve join", "@Alex join", "@Steve /build", "@Steve quit", "@Steve join",
				"@Steve break 1 63 1");
		assertTrue(out.contains("[Alex] [-] adminSteve"));
		// Quitting ended Steve's build mode, so his break after rejoining is refused.
		assertTrue(out.contains("[Steve] You can't break that block") && out.contains("(cancelled)"));
	}

	@Test
	void voidSendsAPlayerBackToSpawn() throws Exception {
		set("Listeners/Void.yml", "Rank.admin.teleport.spawnExact", false);
		// Moving to y 1 and 0 does nothing; the move to -1 sends Steve back with one greeting, and
		// his status shows him at spawn.
		String out = run("@Steve join", "@Steve move 3 1 3", "@Steve move 3 0 3", "@Steve move 3 -1 3", "@Steve status",
				"op Alex", "@Alex join", "@Alex move 3 -1 3", "@Alex move 3 -2 3");
		assertEquals(1, count(out, "[Steve] Greetings from the Void!"));
		assertEquals(2, count(out, "[Alex teleport] world 0.50 64.00 0.50"));
		assertEquals(2, count(out, "[Steve teleport] world 0.50 64.00 0.50"));
		assertTrue(out.contains("[Steve status] world 0.50 64.00 0.50"));
	}

	@Test
	void jumppadLaunchesWithACooldown() throws Exception {
		// The first step launches facing yaw 0 (velocity 0 3 2); the next two moves fall within
		// the cooldown, and after 12 ticks the step launches along yaw 90 (-2 3 0). The moves to 9
		// 64 9 are off the plate.
		String out = run("@Steve join", "block 3 64 3 STONE_PLATE", "@Steve move 3.5 64 3.5", "@Steve move 3.6 64 3.5 90 0",
				"@Steve move 3.5 64 3.5", "wait 12", "@Steve move 3.6 64 3.5", "@Steve move 9 64 9", "@Steve move 9 64 8");
		assertEquals(2, count(out, "[Steve velocity]"));
		assertTrue(out.contains("[Steve velocity] 0.00 3.00 2.00") && out.contains("[Steve velocity] -2.00 3.00 0.00"));
	}

	@Test
	void chatFormatsAndFiltersMessages() throws Exception {
		new File("plugins/Lobby/ChatBlacklist").mkdirs();
		try (FileWriter w = new FileWriter("plugins/Lobby/ChatBlacklist/player.txt")) {
			// Blacklist for the player rank: "idiot", then an empty line.
			w.write("idiot\n\n");
		}
		set("Listeners/Chat.yml", "Rank.premium.canUseColorCodes", true);
		set("Listeners/Chat.yml", "Rank.premium.canUsePlaceholders", true);
		// Trace: "you idiots" is blocked, "HELLO ALEX" repeats the last message, "other" comes too
		// soon, the loud line is lowercased, and only Alex, given premium, gets colours and
		// placeholders.
		String out = run("@Steve join", "perm Alex Rank.premium", "@Alex join", "@Steve chat you idiots", "wait 21",
				"@Steve chat hello Alex", "@Steve chat HELLO ALEX", "@Steve chat other", "wait 21",
				"@Steve chat THIS IS VERY LOUD", "wait 21", "@Steve chat &cred %name%", "@Alex chat &cred %name%", "wait 21", "@Steve chat costs $5 \\o/");
		assertTrue(out.contains("[Steve] You are not allowed to use bad words (idiot)"));
		assertTrue(out.contains("[Alex] playerSteve: hello Alex"));
		assertTrue(out.contains("[Steve] Do not Spam!") && out.contains("[Steve] Please wait 1 Second!"));
		assertTrue(out.contains("[Alex] playerSteve: this is very loud"));
		assertTrue(out.contains("[Alex] playerSteve: &cred %name%"));
		// raw keeps colour codes, showing Alex's &c turned into a real colour code and %name%
		// filled.
		assertTrue(StandIn.raw.contains("[Steve] \u00a7f\u00a7fpremiumAlex\u00a78: \u00a7f\u00a7cred Alex"));
		// Characters such as $ and \ pass unchanged, and the message is also shown on Alex's
		// action bar.
		assertTrue(out.contains("[Alex] playerSteve: costs $5 \\o/\n[Alex actionbar] playerSteve: costs $5 \\o/"));
		assertFalse(out.contains("playerSteve: other") || out.contains("idiots\n"));
	}

	@Test
	void commandBlacklistAndUnknownCommandsAreRefused() throws Exception {
		new File("plugins/Lobby/CommandBlacklist").mkdirs();
		try (FileWriter w = new FileWriter("plugins/Lobby/CommandBlacklist/admin.txt")) {
			// "Fly" here blocks /fly for admins despite the different case.
			w.write("Fly\n");
		}
		String out = run("op Steve", "@Steve join", "@Steve /fly", "@Steve /help", "@Steve /ping");
		assertTrue(out.contains("[Steve] You do not have permission to execute this command"));
		assertTrue(out.contains("[Steve] Unknown command!"));
		// Two cancels: the blacklisted /fly and the unknown /help; /ping passes.
		assertEquals(2, count(out, "(cancelled)"));
		assertTrue(out.contains("[Steve] Your ping: 0 ms!"));
		assertFalse(out.contains("flymode"));
	}

	@Test
	void pvpAndDamageAreCancelledAsSet() throws Exception {
		set("Listeners/Damage.yml", "disableDamage.PIG", false);
		// Ids: Steve 1, Alex 2, pig 3, zombie 4. Hitting Alex, hitting the zombie and Steve's own
		// hurt are cancelled; the pig, with disableDamage off, takes damage.
		String out = run("@Steve join", "@Alex join", "spawn PIG 2 64 2", "spawn ZOMBIE 3 64 3", "@Steve hit Alex",
				"@Steve hit 3", "@Steve hit 4", "@Steve hurt 5", "@Steve status");
		assertTrue(out.contains("[Steve] PvP is currently disabled!"));
		assertEquals(3, count(out, "(cancelled)"));
		assertTrue(out.contains("PIG #3 took 1 damage"));
		assertFalse(out.contains("ZOMBIE #4 took"));
		assertTrue(out.contains("health 20.0"));
	}

	@Test
	void dropPickupSwapAndArmorStandAreRefusedOutsideBuildMode() throws Exception {
		String out = run("op Steve", "@Steve join", "@Steve hold DIAMOND", "@Steve drop", "@Steve pickup APPLE",
				"@Steve pickup APPLE", "@Steve swap", "@Steve armorstand", "@Steve /build", "@Steve drop",
				"@Steve pickup APPLE", "@Steve swap", "@Steve armorstand");
		assertTrue(out.contains("[Steve] You can't drop that item here"));
		assertEquals(1, count(out, "[Steve] Don't even think about stealing my items!"));
		assertTrue(out.contains("[Steve] You can't switch your items"));
		assertTrue(out.contains("[Steve] You can't interact with that!"));
		// Five cancels before /build: the drop, both pickups (one message for two), the swap and
		// the armor stand.
		assertEquals(5, count(out, "(cancelled)"));
		assertTrue(out.contains("[Steve] dropped DIAMOND x1") && out.contains("[Steve] picked up APPLE x1"));
	}

	@Test
	void weatherStaysClear() throws Exception {
		String out = run("weather rain", "weather thunder", "weather clear");
		// Rain and thunder are both cancelled, so the weather stays clear; the clear line itself
		// is not cancelled.
		assertEquals(2, count(out, "(cancelled)\nWeather: storm false, thundering false"));
	}

	@Test
	void interactRunsBoundItemsAndRefusesListedBlocks() throws Exception {
		new File("plugins/Lobby/Items").mkdirs();
		// An empty JSON in Items sits beside the item bound here, and Open must still work.
		new File("plugins/Lobby/Items/empty.json").createNewFile();
		String out = run("op Steve", "@Steve join", "@Steve /invedit createInventory 1 Menu", "@Steve hold CHEST",
				"@Steve /item setName Open", "@Steve /interactaction createActionOnInteract openinventory Menu Open",
				"@Steve /invedit edit 0 Menu", "@Steve put 0 APPLE", "@Steve close", "@Steve rightclick",
				"@Steve close", "block 2 64 2 TRAPPED_CHEST", "block 3 64 3 CHEST", "@Steve rightclick 2 64 2",
				"@Steve rightclick 3 64 3", "@Steve step 1 63 1", "block 4 63 4 SOIL", "@Steve step 4 63 4",
				"@Steve /build", "@Steve rightclick 2 64 2");
		// One row gives 9 slots, and the apple put in shape 0 is shown when the bound chest item
		// is right-clicked.
		assertTrue(out.contains("[Steve inventory] Menu (9 slots) | 0: APPLE x1"));
		assertEquals(2, count(out, "[Steve] You can't interact with that"));
		// Exactly two interactions refused and cancelled in this run, none after /build.
		assertEquals(2, count(out, "(cancelled)"));
	}

	@Test
	void explosionsAreCancelledLoseTheirBlockDamageOrSpareListedBlocks() throws Exception {
		// As installed the explosion event is cancelled.
		assertTrue(run("explode 0 63 0").contains("(cancelled)"));
		set("Listeners/Explode.yml", "cancelEvent", false);
		// Without cancelling, the blast still destroys nothing and drops nothing.
		assertTrue(run("explode 0 63 0").contains("Explosion destroyed [] (yield 0.0)"));
		set("Listeners/Explode.yml", "cancelBlockDamage", false);
		String out = run("block 0 64 1 CHEST", "explode 0 64 0");
		// With block damage on, grass is destroyed while the chest placed beside the blast is
		// spared.
		assertTrue(out.contains("Explosion destroyed [GRASS at -1 63 -1,") && !out.contains("CHEST"));
	}

	@Test
	void inventoryClicksAreCancelledOutsideBuildMode() throws Exception {
		String out = run("op Steve", "@Steve join", "@Steve /invedit createInventory 1 Menu", "@Steve /invedit edit 0 Menu",
				"@Steve put 3 APPLE", "@Steve click 3", "@Steve /build", "@Steve click 3");
		// Only the click before /build is cancelled; after it Steve takes the apple.
		assertEquals(1, count(out, "(cancelled)"));
		assertTrue(out.contains("[Steve] took APPLE x1 out of slot 3"));
	}

	@Test
	void hungerIsRefilled() throws Exception {
		set("Listeners/Food.yml", "Rank.admin.enable", false);
		String out = run("@Steve join", "@Steve hunger 19", "@Steve status", "op Steve", "@Steve hunger 15", "@Steve status");
		// Steve as player is refilled to 20; once op, the admin rank has refilling off here and
		// his 15 stays.
		assertTrue(out.contains("food 20 ") && out.contains("food 15 "));
	}

	@Test
	void blocksAreBrokenAndPlacedOnlyInBuildModeOrWhenListed() throws Exception {
		set("Listeners/BlockBreak.yml", "Rank.player.allowBreakOfBlocks", Arrays.asList("DIRT"));
		// Player may break only DIRT: grass and placing stone are refused, dirt at 1 62 1 is
		// allowed; Alex, made op with /build, may break and place.
		String out = run("op Alex", "@Steve join", "@Alex join", "@Steve break 1 63 1", "@Steve place 1 64 1 STONE",
				"@Steve break 1 62 1", "@Alex /build", "@Alex break 2 63 2", "@Alex place 2 64 2 STONE");
		assertTrue(out.contains("[Steve] You can't break that block"));
		assertTrue(out.contains("[Steve] You can't place that block"));
		assertEquals(2, count(out, "(cancelled)"));
		assertTrue(out.contains("[Steve] broke DIRT at 1 62 1"));
		assertTrue(out.contains("[Alex] broke GRASS at 2 63 2") && out.contains("[Alex] placed STONE at 2 64 2"));
	}

	@Test
	void accessKicksAtLoginOrSendsToAnotherServer() throws Exception {
		set("Listeners/Access.yml", "Permission.permission", "lobby.join");
		String out = run("@Alex join", "perm Bob lobby.join", "@Bob join");
		// Without lobby.join Alex is kicked at login with the configured text; Bob holds the
		// permission and joins.
		assertTrue(out.contains("[Alex kick] KICK_WHITELIST: You can't join the server!"));
		assertTrue(out.contains("[Bob] [+] playerBob"));
		set("Listeners/Access.yml", "unallowed.kickOnLogin", false);
		out = run("@Alex join");
		// With kickOnLogin off Alex joins, is told, and is sent to Lobby through BungeeCord; with
		// sendToServerIngame also off nothing is sent.
		assertTrue(out.contains("[Alex] You can't join the server!\n[BungeeCord] Alex: Connect, Lobby"));
		set("Listeners/Access.yml", "unallowed.sendToServerIngame", false);
		assertFalse(run("@Alex join").contains("Connect"));
	}

	@Test
	void doublejumpBoostsWithACooldown() throws Exception {
		set("Listeners/Doublejump.yml", "Rank.admin.enableAgainAfterTicks", 1);
		String out = run("op Steve", "@Steve join", "@Steve /fly", "@Steve fly", "@Steve fly", "wait 2", "@Steve fly",
				"@Steve status", "@Steve fly", "@Steve /gamemode 1", "wait 61", "@Steve fly", "@Steve status");
		// One boost message across three tries, since the cooldown of 1 tick is set for admins;
		// the boost goes to 0 1 2.
		assertEquals(1, count(out, "[Steve] Fly like a bird :)"));
		assertTrue(out.contains("[Steve velocity] 0.00 1.00 2.00"));
		assertTrue(out.contains("Steve may not fly"));
		assertTrue(out.contains("ADVENTURE health 20.0 food 20 exhaustion 0.0 flight allowed flying"));
		// In creative the fly toggle stays a real flight, with no boost.
		assertTrue(out.contains("CREATIVE health 20.0 food 20 exhaustion 0.0 flight allowed flying"));
	}

	@Test
	void spawningOfSetTypesIsCancelled() throws Exception {
		set("Listeners/EntitySpawn.yml", "disable.ZOMBIE", true);
		String out = run("spawn ZOMBIE 1 64 1", "spawn PIG 2 64 2");
		// The zombie spawn is cancelled and the pig spawns right after.
		assertTrue(out.contains("(cancelled)\nSpawned PIG #2"));
		assertFalse(out.contains("Spawned ZOMBIE"));
	}

	@Test
	void signTextGetsColoursAndPlaceholdersWhereAllowedAndCommandSignsStay() throws Exception {
		set("Listeners/Signs.yml", "Rank.admin.canUseColorCodes", true);
		set("Listeners/Signs.yml", "Rank.admin.canUsePlaceholders", true);
		set("Listeners/BlockBreak.yml", "Rank.admin.allowBreak", true);
		String out = run("op Steve", "@Steve join", "@Alex join", "@Steve sign 6 64 6 &4Hi|%name%",
				"@Alex sign 7 64 7 &4Hi|%name%", "@Steve /csign warp", "@Steve rightclick 6 64 6", "@Steve break 6 64 6");
		// Steve, an admin allowed colours and placeholders, gets a red line and his name; Alex's
		// player rank keeps the text as typed.
		assertTrue(StandIn.raw.contains("[Steve] wrote the sign at 6 64 6: \u00a74Hi|Steve||"));
		assertTrue(out.contains("[Alex] wrote the sign at 7 64 7: &4Hi|%name%||"));
		// Breaking the command sign is cancelled despite allowBreak, and that must be the last
		// event before the plugin disables; the sign's JSON stays.
		assertTrue(out.endsWith("Success (Edit in plugins/Lobby/Signs/warp.json)\n(cancelled)\nDisabling Lobby\n"));
		assertTrue(new File("plugins/Lobby/Signs/warp.json").exists());
	}

	@Test
	void scoreboardsShowSidebarTeamsAndTabList() throws Exception {
		set("Listeners/Scoreboard.yml", "Rank.player.header", Arrays.asList("none", "NONE"));
		set("Listeners/Scoreboard.yml", "Rank.player.footer", Arrays.asList("bye %name%"));
		String out = run("op Steve", "@Steve join", "@Alex join", "wait 201");
		// Sidebar lines carry scores 3, 2 and 1 under the title.
		assertTrue(out.contains("[Alex sidebar] Lobby-System | Welcome = 3 | Alex = 2 | to this server = 1"));
		// Team 1admin sorts before aplayer, since "1" comes before "a"; collisions are off.
		assertTrue(out.contains("[Alex team] 1admin prefix 'admin' [Steve] {COLLISION_RULE=NEVER}"));
		assertTrue(out.contains("[Alex team] aplayer prefix 'player' [Alex] {COLLISION_RULE=NEVER}"));
		// A header of "none" in any case leaves it empty; the footer fills %name%.
		assertTrue(out.contains("[Alex tablist]  | bye Alex"));
		assertTrue(out.contains("[Steve tablist] Welcome Steve / This is the default header / 'None' to disable! | This"));
		// Steve's sidebar is sent three times within the 201 waited ticks.
		assertEquals(3, count(out, "[Steve sidebar]"));
	}
}
