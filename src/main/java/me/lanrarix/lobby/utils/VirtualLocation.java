/*
 * Stores a teleport target under a path in a listener config and moves players to it. The
 * constructors register defaults from a given location and save the config; teleport then rereads
 * those values on every call, so edits to the file take effect without a new object. Coordinates
 * and angles pass through SyntaxParser.parse for the player, so they may hold placeholders as long
 * as the result parses as a number.
 */
package me.lanrarix.lobby.utils;

import java.util.Random;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class VirtualLocation {

	/**
	 * Config holding this location's keys; setup saves it.
	 */
	ListenerConfiguration cfg;
	/**
	 * Prefix for every key this location reads and writes.
	 */
	String path;

	/**
	 * Teleporting is enabled by default.
	 */
	public VirtualLocation(String path, Location loc, ListenerConfiguration cfg) {
		this.cfg = cfg;
		this.path = path;
		setup(loc, true);
	}

	public VirtualLocation(String path, Location loc, ListenerConfiguration cfg, boolean shouldTP) {
		this.cfg = cfg;
		this.path = path;
		setup(loc, shouldTP);
	}

	/**
	 * Defaults never overwrite values already in the file, so loc only matters while the keys are
	 * absent; exact spawn with zero radius and block snapping start enabled.
	 */
	public void setup(Location loc, boolean tp) {
		cfg.getConfig().addDefault(path + ".teleport.active", tp);
		cfg.getConfig().addDefault(path + ".bypass.buildmode", true);
		cfg.getConfig().addDefault(path + ".world", loc.getWorld().getName());
		cfg.getConfig().addDefault(path + ".x", loc.getX());
		cfg.getConfig().addDefault(path + ".y", loc.getY());
		cfg.getConfig().addDefault(path + ".z", loc.getZ());
		cfg.getConfig().addDefault(path + ".yaw", loc.getYaw());
		cfg.getConfig().addDefault(path + ".pitch", loc.getPitch());
		cfg.getConfig().addDefault(path + ".spawnExact", true);
		cfg.getConfig().addDefault(path + ".radiusX", 0);
		cfg.getConfig().addDefault(path + ".radiusZ", 0);
		cfg.getConfig().addDefault(path + ".spawnOnBlock", true);
		cfg.saveConfig();
	}

	public void teleport(Player p) {
		// is active?
		if (!cfg.getConfig().getBoolean(path + ".teleport.active"))
			return;
		// buildmode bypass?
		if (Main.build.contains(p.getName()) && cfg.getConfig().getBoolean(path + ".bypass.buildmode"))
			return;
		// exact
		Location loc;
		// An exact spawn also parses the world name for the player.
		if (cfg.getConfig().getBoolean(path + ".spawnExact")) {
			loc = new Location(Bukkit.getWorld(SyntaxParser.parse(cfg.getConfig().getString(path + ".world"),
					SyntaxParseType.PLAYER, p)), Double.valueOf(
					SyntaxParser.parse(cfg.getConfig().getString(path + ".x"), SyntaxParseType.PLAYER, p)),
					Double.valueOf(
							SyntaxParser.parse(cfg.getConfig().getString(path + ".y"), SyntaxParseType.PLAYER, p)),
					Double.valueOf(
							SyntaxParser.parse(cfg.getConfig().getString(path + ".z"), SyntaxParseType.PLAYER, p)),
					Float.valueOf(
							SyntaxParser.parse(cfg.getConfig().getString(path + ".yaw"), SyntaxParseType.PLAYER, p)),
					Float.valueOf(
							SyntaxParser.parse(cfg.getConfig().getString(path + ".pitch"), SyntaxParseType.PLAYER, p)));
		} else {
			Random r = new Random();
			double x = Double
					.valueOf(SyntaxParser.parse(cfg.getConfig().getString(path + ".x"), SyntaxParseType.PLAYER, p));
			// nextInt(2r+1) gives 0..2r and subtracting r gives -r..r; for example radiusX 3
			// yields offsets -3 to 3. The radius must be 0 or more so the bound stays positive.
			int offsetX = r.nextInt(2 * cfg.getConfig().getInt(path + ".radiusX") + 1);
			offsetX -= cfg.getConfig().getInt(path + ".radiusX");
			x += offsetX;
			double z = Double
					.valueOf(SyntaxParser.parse(cfg.getConfig().getString(path + ".z"), SyntaxParseType.PLAYER, p));
			int offsetZ = r.nextInt(2 * cfg.getConfig().getInt(path + ".radiusZ") + 1);
			offsetZ -= cfg.getConfig().getInt(path + ".radiusZ");
			z += offsetZ;
			// Here the world name is read directly, without parsing.
			loc = new Location(Bukkit.getWorld(cfg.getConfig().getString(path + ".world")), x, Double
					.valueOf(SyntaxParser.parse(cfg.getConfig().getString(path + ".y"), SyntaxParseType.PLAYER, p)),
					z, Float.valueOf(SyntaxParser.parse(cfg.getConfig().getString(path + ".yaw"),
							SyntaxParseType.PLAYER, p)),
					Float.valueOf(SyntaxParser.parse(cfg.getConfig().getString(path + ".pitch"), SyntaxParseType.PLAYER,
							p)));
		}

		if (cfg.getConfig().getBoolean(path + ".spawnOnBlock")) {
			// Moves the player one block above the highest block at that x and z, keeping yaw and
			// pitch.
			loc.setY(loc.getWorld().getHighestBlockAt(loc).getY() + 1);
		}
		p.teleport(loc);
	}

}
