/*
 * Runs the plugin's SQL features and its rank command against a live MariaDB reached over JDBC,
 * then checks both the text returned by run and the rows left in the tables. Before each test,
 * setUp calls fresh, recreates the Ranks and Joins tables, drops Ping, and writes the sql.yml
 * connection and rank statements through set. A test's own set calls come after setUp, so they add
 * to or override those defaults before its run. The helper query reads back what the plugin
 * stored.
 */
package me.lanrarix.sql;

import static me.lanrarix.StandIn.fresh;
import static me.lanrarix.StandIn.run;
import static me.lanrarix.StandIn.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SQL and /rank set, on the MariaDB that .ci/run starts: database lobby_test, user lobby, password lobby on
 * localhost:3306 (system properties db.host, db.port, db.name, db.user and db.password point elsewhere).
 */
public class SQLTest {

	/**
	 * Each setting falls back to the value named in the class comment when its system property is
	 * absent; for example, -Ddb.port=3307 changes only the port.
	 */
	static final String HOST = System.getProperty("db.host", "localhost");
	static final String PORT = System.getProperty("db.port", "3306");
	static final String NAME = System.getProperty("db.name", "lobby_test");
	static final String USER = System.getProperty("db.user", "lobby");
	static final String PASSWORD = System.getProperty("db.password", "lobby");

	static Connection db() throws Exception {
		// Opens a new connection on every call, and each caller closes it with try-with-resources.
		// The jdbc:mysql URL needs a MySQL-protocol driver on the test classpath.
		return DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + NAME, USER, PASSWORD);
	}

	static String query(String sql) throws Exception {
		StringBuilder b = new StringBuilder();
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				// Each row becomes its first column, then a space and the second column if there
				// are two or more columns, then ";". A one-row COUNT(*) of 2 gives "2;", and an
				// empty result gives "".
				b.append(rs.getString(1)).append(rs.getMetaData().getColumnCount() > 1 ? " " + rs.getString(2) : "").append(";");
			}
		}
		return b.toString();
	}

	/** sql.yml pointed at the test database, with rank statements written as an admin would. */
	@BeforeEach
	void setUp() throws Exception {
		// fresh runs first, so the plugin settings are reset before the set calls below write this
		// test's configuration.
		fresh();
		try (Connection c = db(); Statement s = c.createStatement()) {
			// Dropping Ping lets the first test prove that the plugin creates it at startup. Ranks
			// and Joins start empty, so the row counts in later assertions begin at zero.
			for (String t : new String[] { "Ranks", "Joins", "Ping" }) {
				s.executeUpdate("DROP TABLE IF EXISTS " + t);
			}
			// UUID is the primary key, so a second INSERT for the same player would fail. The
			// expected count of 2 after several rank sets therefore needs repeat sets to update
			// the row instead.
			s.executeUpdate("CREATE TABLE Ranks (UUID VARCHAR(36) PRIMARY KEY, Rang VARCHAR(32))");
			s.executeUpdate("CREATE TABLE Joins (Name VARCHAR(16))");
		}
		set("sql.yml", "active", true);
		set("sql.yml", "host", HOST);
		set("sql.yml", "port", PORT);
		set("sql.yml", "database", NAME);
		set("sql.yml", "username", USER);
		set("sql.yml", "password", PASSWORD);
		set("sql.yml", "setRank.method.setRank.syntax", "UPDATE Ranks SET Rang='%rank%' WHERE UUID='%uuid%'");
		set("sql.yml", "insertRank.method.insertRank.syntax", "INSERT INTO Ranks (UUID, Rang) VALUES ('%uuid%', '%rank%')");
		// Every rank gets useSQL, so any rank change in these tests goes through the SQL
		// statements above.
		for (String r : new String[] { "admin", "mod", "premium", "player" }) {
			set("ranks.yml", "Rank." + r + ".useSQL", true);
		}
	}

	@Test
	void connectsAtEnableKeepsAliveAndClosesAtStop() throws Exception {
		String out = run("@Alex join");
		assertTrue(out.contains("[Lobby] MySQL connected!"));
		// The disconnect message must be the very last output, right after the disable line.
		assertTrue(out.endsWith("Disabling Lobby\n[Lobby] MySQL disconnected!\n"));
		// SHOW TABLES LIKE returns one column, so query gives "Ping;" only if the plugin created
		// that table.
		assertEquals("Ping;", query("SHOW TABLES LIKE 'Ping'"));
	}

	@Test
	void rankSetInsertsThenUpdatesAndTheStoredRankCountsWhenItOutranks() throws Exception {
		String out = run("op Steve", "@Steve join", "@Alex join", "rank get Alex", "rank set Alex mod", "rank get Alex",
				"rank set Alex premium", "rank get Alex", "rank set Steve player", "rank get Steve", "rank set Alex boss");
		// Per this expected text, setting Steve to player still prints Success!, yet rank get then
		// shows admin.
		assertTrue(out.contains("Rank of Alex: playerplayer\n[Lobby] Success!\n[Lobby] Rank of Alex: modmod\n"
				+ "[Lobby] Success!\n[Lobby] Rank of Alex: premiumpremium\n[Lobby] Success!\n[Lobby] Rank of Steve: adminadmin"));
		assertTrue(out.contains("[Lobby] Invalid Rank!"));
		// Two rows: Alex's, inserted by the first set and updated after that, and Steve's. The
		// stored value is upper-cased, as PREMIUM shows.
		assertEquals("2;", query("SELECT COUNT(*) FROM Ranks"));
		assertTrue(query("SELECT Rang FROM Ranks").contains("PREMIUM;"));
	}

	@Test
	void aListenersSqlMethodRunsOnItsEventAndAPlaceholderIsFilledFromItsMethod() throws Exception {
		set("sql.yml", "logJoin.methods", Arrays.asList("logJoin"));
		set("sql.yml", "logJoin.method.logJoin.syntax", "INSERT INTO Joins (Name) VALUES ('%name%')");
		set("Listeners/Join.yml", "Rank.player.sql.execute", "logJoin");
		set("display.yml", "MySQLPlaceholders", Arrays.asList("dbrank"));
		set("display.yml", "Placeholder.dbrank.enabled", true);
		set("display.yml", "Placeholder.dbrank.sqlMethod", "getRank");
		set("config.yml", "actionbar.text", Arrays.asList("stored: %dbrank%"));
		String out = run("op Steve", "@Steve join", "@Alex join", "rank set Alex premium", "wait 21");
		// A single row shows that logJoin ran for Alex's join and for no other.
		assertEquals("Alex;", query("SELECT Name FROM Joins"));
		// The actionbar text shows %dbrank% filled from the getRank method, so the stored PREMIUM
		// appears in the output produced by the wait 21 step.
		assertTrue(out.contains("[Alex actionbar] stored: PREMIUM\n"));
	}

	@Test
	void namesAndStoredValuesAreParametersAndTheRankIsTheLastSavedVariable() throws Exception {
		set("sql.yml", "getRank.methods", Arrays.asList("check", "getRank"));
		set("sql.yml", "getRank.method.check.syntax", "SELECT * FROM Ranks WHERE UUID='%uuid%'");
		set("sql.yml", "getRank.method.check.saveAsVariable", true);
		set("sql.yml", "getRank.method.check.onlyCheckIsNull", true);
		set("sql.yml", "getRank.method.check.variablename", "known");
		set("sql.yml", "logChat.methods", Arrays.asList("logChat"));
		set("sql.yml", "logChat.method.logChat.syntax", "INSERT INTO Joins (Name) VALUES ('%displayname%')");
		set("Listeners/Chat.yml", "Rank.player.sql.execute", "logChat");
		set("Listeners/Join.yml", "Rank.player.stats.displayname", "D'Arcy");
		assertTrue(run("@Alex join", "@Alex chat hi", "rank set Alex mod", "rank get Alex").contains("Rank of Alex: modmod"));
		// The apostrophe in D'Arcy arrives intact. Spliced into '%displayname%' as plain text, it
		// would close the SQL string literal early.
		assertEquals("D'Arcy;", query("SELECT Name FROM Joins"));
		try (Connection c = db(); Statement s = c.createStatement()) {
			// Clearing Rang in every row leaves the row in place with a null value, which the
			// check method of getRank is set to test with onlyCheckIsNull.
			s.executeUpdate("UPDATE Ranks SET Rang = NULL");
		}
		String out = run("@Alex join", "rank get Alex");
		// With the stored rank null, both the join message and rank get fall back to player.
		assertTrue(out.contains("[Alex] [+] playerAlex") && out.contains("[Lobby] Rank of Alex: playerplayer"));
	}

	@Test
	void failuresAreReportedAndThePluginGoesOn() throws Exception {
		set("sql.yml", "getRank.method.getRank.syntax", "SELECT Rang FROM NoSuchTable");
		String out = run("@Alex join", "rank get Alex");
		// The report carries the failing statement and the driver's message, and the next
		// assertion shows the plugin still answers rank get.
		assertTrue(out.contains("[Lobby] MySQL error (SELECT Rang FROM NoSuchTable): Table '" + NAME + ".NoSuchTable' doesn't exist"));
		assertTrue(out.contains("[Lobby] Rank of Alex: playerplayer"));
		set("sql.yml", "password", "wrong");
		out = run("@Alex join", "rank set Alex mod", "rank get Alex");
		assertTrue(out.contains("[Lobby] MySQL error (connect): Access denied for user"));
		// The UUID sits between these two fragments and changes from run to run, so the insert
		// error is checked in two parts.
		assertTrue(out.contains("MySQL error (INSERT INTO Ranks (UUID, Rang) VALUES ("));
		// After the failed connect, each later statement is reported as not connected instead of
		// being tried.
		assertTrue(out.contains("'MOD')): not connected") && out.contains("[Alex] [+] playerAlex"));
		assertTrue(out.contains("[Lobby] Rank of Alex: playerplayer"));
	}

	@Test
	void withSqlOffNoStatementIsTried() throws Exception {
		set("sql.yml", "active", false);
		String out = run("op Steve", "@Steve join", "@Alex join", "@Alex chat hi", "rank get Alex", "@Steve /rank list");
		// No output line of any kind mentions MySQL when active is false.
		assertFalse(out.contains("MySQL"));
		assertTrue(out.contains("[Lobby] Rank of Alex: playerplayer"));
	}
}
