/*
 * Keeps one static JDBC connection to the MySQL database named by the static fields, which must be
 * filled before connect. createTable and update(sql) end in update(sql, params), getResult(sql) in
 * getResult(sql, params), and both bind their values through prepare. Errors are printed to the
 * console with the SQL text or step name and are never thrown, so callers go on with an empty or
 * unchanged result.
 */
package me.lanrarix.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.rowset.RowSetProvider;

import me.lanrarix.lobby.Main;

import org.bukkit.Bukkit;

/**
 * The one connection to the database of sql.yml. A failure is reported on the console and the
 * plugin goes on; a query that fails gives an empty result.
 */
public class MySQL {

	public static String username;
	public static String password;
	public static String database;
	public static String host;
	public static String port;

	/**
	 * Null means not connected; isConnected tests only this field, not whether the link is still
	 * alive.
	 */
	private static Connection con;

	public static void connect() {
		if (isConnected())
			return;
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
			Bukkit.getConsoleSender().sendMessage(Main.prefix + "§aMySQL connected!");
		} catch (SQLException e) {
			// On failure con stays null, so every later query and update reports "not connected".
			report("connect", e.getMessage());
		}
	}

	public static boolean isConnected() {
		return con != null;
	}

	public static void close() {
		try {
			con.close();
			Bukkit.getConsoleSender().sendMessage(Main.prefix + "§aMySQL disconnected!");
		} catch (SQLException e) {
			report("close", e.getMessage());
		}
		// Cleared even when closing failed, so isConnected turns false and connect will open a new
		// connection.
		con = null;
	}

	public static void createTable(String name, String columns) {
		// Both strings go into the SQL unbound; createTable("players", "uuid VARCHAR(36)") runs
		// CREATE TABLE IF NOT EXISTS players (uuid VARCHAR(36)).
		update("CREATE TABLE IF NOT EXISTS " + name + " (" + columns + ")");
	}

	public static ResultSet getResult(String sql) {
		return getResult(sql, new ArrayList<Object>());
	}

	/** Runs sql with params as its ? in order; closing the result closes its statement too. */
	public static ResultSet getResult(String sql, List<Object> params) {
		try {
			if (isConnected()) {
				PreparedStatement st = prepare(sql, params);
				// The statement is not kept here, so it is closed when the caller closes the
				// returned ResultSet.
				st.closeOnCompletion();
				return st.executeQuery();
			}
			report(sql, "not connected");
		} catch (SQLException e) {
			report(sql, e.getMessage());
		}
		try {
			// An empty row set lets callers loop on next() without a null check; null comes back
			// only if even that cannot be created.
			return RowSetProvider.newFactory().createCachedRowSet();
		} catch (SQLException e) {
			return null;
		}
	}

	public static void update(String sql) {
		update(sql, new ArrayList<Object>());
	}

	public static void update(String sql, List<Object> params) {
		if (!isConnected()) {
			report(sql, "not connected");
			return;
		}
		try (PreparedStatement st = prepare(sql, params)) {
			st.executeUpdate();
		} catch (SQLException e) {
			report(sql, e.getMessage());
		}
	}

	private static PreparedStatement prepare(String sql, List<Object> params) throws SQLException {
		PreparedStatement st = con.prepareStatement(sql);
		// JDBC parameters count from 1, so params.get(0) fills the first ?; an empty list binds
		// nothing.
		for (int i = 0; i < params.size(); i++)
			st.setObject(i + 1, params.get(i));
		return st;
	}

	private static void report(String what, String error) {
		Bukkit.getConsoleSender().sendMessage(Main.prefix + "§cMySQL error (" + what + "): " + error);
	}
}
