// Stand-in for the Spigot 1.10.2 server (stubs/): static access to the one running server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.help.HelpMap;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static CraftServer server;

	private Bukkit() {
	}

	public static void setServer(CraftServer s) {
		server = s;
	}

	public static CraftServer getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(server.getPlayers().values());
	}

	/** An online player by name ignoring case, else the first whose name starts with it. */
	public static Player getPlayer(String name) {
		Player p = server.getPlayers().get(name.toLowerCase());
		// Unlike the real server, which takes the prefix match whose name length is closest to the
		// query, this stub takes the first prefix match in map order.
		for (Player o : server.getPlayers().values()) {
			if (p == null && o.getName().toLowerCase().startsWith(name.toLowerCase())) {
				p = o;
			}
		}
		return p;
	}

	public static List<World> getWorlds() {
		return Collections.singletonList(server.getWorld());
	}

	public static World getWorld(String name) {
		// The name must match exactly here, while the real server looks worlds up ignoring case.
		return server.getWorld().getName().equals(name) ? server.getWorld() : null;
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static Messenger getMessenger() {
		return server.getMessenger();
	}

	public static HelpMap getHelpMap() {
		return server.getHelpMap();
	}

	public static ScoreboardManager getScoreboardManager() {
		// This stub builds a new manager on every call; the real server returns one shared
		// manager.
		return new ScoreboardManager();
	}

	public static Inventory createInventory(Object owner, int size) {
		return createInventory(owner, size, "container.chest");
	}

	public static Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}

	public static int broadcastMessage(String message) {
		// This stub sends to every online player; the real server sends only to those holding the
		// broadcast permission.
		for (Player p : getOnlinePlayers()) {
			p.sendMessage(message);
		}
		getConsoleSender().sendMessage(message);
		return getOnlinePlayers().size();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.getCommandMap().dispatch(sender, commandLine);
	}

	/**
	 * Empty in this stub, while the real server saves player data here.
	 */
	public static void savePlayers() {
	}

	public static void reload() {
		server.reload();
	}

	public static Set<String> getOperators() {
		return server.getOperators();
	}

	public static Set<String> getBannedPlayers() {
		return server.getBannedPlayers();
	}

	public static String getName() {
		return "CraftBukkit";
	}

	public static String getVersion() {
		return "stand-in (MC: 1.10.2)";
	}

	public static String getBukkitVersion() {
		return "1.10.2-R0.1-SNAPSHOT";
	}

	public static String getIp() {
		return server.getProperty("server-ip");
	}

	public static int getPort() {
		return Integer.parseInt(server.getProperty("server-port"));
	}

	public static String getMotd() {
		return server.getProperty("motd");
	}

	public static int getMaxPlayers() {
		return Integer.parseInt(server.getProperty("max-players"));
	}

	public static boolean getAllowFlight() {
		return Boolean.parseBoolean(server.getProperty("allow-flight"));
	}

	public static boolean getAllowNether() {
		return Boolean.parseBoolean(server.getProperty("allow-nether"));
	}

	public static boolean getAllowEnd() {
		return true;
	}

	public static String getWorldType() {
		return server.getProperty("level-type");
	}

	public static int getSpawnRadius() {
		return Integer.parseInt(server.getProperty("spawn-protection"));
	}

	public static String getShutdownMessage() {
		return "Server closed";
	}

	public static long getConnectionThrottle() {
		return 4000;
	}

	public static int getAmbientSpawnLimit() {
		return 15;
	}

	public static int getAnimalSpawnLimit() {
		return 15;
	}

	public static int getIdleTimeout() {
		return 0;
	}
}
