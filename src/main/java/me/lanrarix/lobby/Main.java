/*
 * Serves as the Bukkit plugin entry point and orders the startup and shutdown of the lobby's
 * subsystems. onEnable first resets the shared static lists and runs the installer if Setup
 * reports missing files. It then loads utilities, listeners and commands in that order, logging
 * each phase's elapsed milliseconds to the console, and only then starts periodic services and an
 * optional backup. The public static fields are state that the rest of the plugin can reach. The
 * bungeecord flag gates both the plugin-channel registration and requestName.
 */
package me.lanrarix.lobby;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.broadcast.ActionBarLoader;
import me.lanrarix.lobby.broadcast.AutoBroadcaster;
import me.lanrarix.lobby.commands.CMD_backup;
import me.lanrarix.lobby.commands.CMD_build;
import me.lanrarix.lobby.commands.CMD_chat;
import me.lanrarix.lobby.commands.CMD_commandsign;
import me.lanrarix.lobby.commands.CMD_customReload;
import me.lanrarix.lobby.commands.CMD_fly;
import me.lanrarix.lobby.commands.CMD_forcekill;
import me.lanrarix.lobby.commands.CMD_gamemode;
import me.lanrarix.lobby.commands.CMD_interactaction;
import me.lanrarix.lobby.commands.CMD_invedit;
import me.lanrarix.lobby.commands.CMD_item;
import me.lanrarix.lobby.commands.CMD_ping;
import me.lanrarix.lobby.commands.CMD_rank;
import me.lanrarix.lobby.config.BackupManager;
import me.lanrarix.lobby.config.ConfigManager;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.config.DisplayManager;
import me.lanrarix.lobby.config.WorldManager;
import me.lanrarix.lobby.interact.InteractManager;
import me.lanrarix.lobby.inventory.InventoryManager;
import me.lanrarix.lobby.listeners.Access;
import me.lanrarix.lobby.listeners.ArmorStandManipulate;
import me.lanrarix.lobby.listeners.BlockBreak;
import me.lanrarix.lobby.listeners.BlockPlace;
import me.lanrarix.lobby.listeners.Chat;
import me.lanrarix.lobby.listeners.Command;
import me.lanrarix.lobby.listeners.Damage;
import me.lanrarix.lobby.listeners.Doublejump;
import me.lanrarix.lobby.listeners.Drop;
import me.lanrarix.lobby.listeners.EntitySpawn;
import me.lanrarix.lobby.listeners.Explode;
import me.lanrarix.lobby.listeners.Food;
import me.lanrarix.lobby.listeners.Interact;
import me.lanrarix.lobby.listeners.InventoryClick;
import me.lanrarix.lobby.listeners.Join;
import me.lanrarix.lobby.listeners.Jumppad;
import me.lanrarix.lobby.listeners.Leave;
import me.lanrarix.lobby.listeners.LobbyListener;
import me.lanrarix.lobby.listeners.LobbyMessageListener;
import me.lanrarix.lobby.listeners.PVP;
import me.lanrarix.lobby.listeners.Pickup;
import me.lanrarix.lobby.listeners.Scoreboards;
import me.lanrarix.lobby.listeners.ShapeEdit;
import me.lanrarix.lobby.listeners.Signs;
import me.lanrarix.lobby.listeners.SwapHandItems;
import me.lanrarix.lobby.listeners.Weather;
import me.lanrarix.lobby.setup.Setup;
import me.lanrarix.lobby.signs.SignManager;
import me.lanrarix.lobby.timer.AdvancedTimer;
import me.lanrarix.lobby.utils.HideManager;
import me.lanrarix.lobby.utils.SyntaxParser;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;
import me.lanrarix.sql.SQLManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Replaced in preSetup by the name from the plugin descriptor, so this literal only holds
	 * before onEnable runs.
	 */
	public static String PLUGIN_NAME = "Lobby";
	/**
	 * Uses § color codes and is prepended to every console message sent from this class.
	 */
	public static String prefix = "§8[§6Lobby§8] §f";
	public static String servername = "Lobby";
	/**
	 * Both lists are null until preSetup creates them, so a read before onEnable sees null.
	 */
	public static List<String> build;
	public static List<Rank> ranks;
	/**
	 * Starts false. It is read in loadListeners, after loadUtils has run, and again in
	 * requestName.
	 */
	public static boolean bungeecord = false;

	@Override
	public void onEnable() {
		long time;
		// Taken before preSetup and any installation, so the total logged at the end includes
		// install time but not the services started after that message.
		final long startTime = System.currentTimeMillis();
		// Must run first so that build and ranks exist before any setup or listener touches them.
		preSetup();
		if (!Setup.isInstalled()) {
			sendMessage(Main.prefix + "§eSetup §8| §eMissing plugin files detected!");
			sendMessage(Main.prefix + "§eSetup §8| §eInstalling...");
			time = System.currentTimeMillis();
			Setup.install();
			final long delta = System.currentTimeMillis() - time;
			sendMessage(Main.prefix + "§eSetup §8| §eInstallation finished! §8[§e" + delta + " ms§8]");
		}
		sendMessage(Main.prefix + "§9Load §8| §9Loading plugin...");
		sendMessage(Main.prefix + "§9Load §8| §9Loading utils...");
		// Each phase is timed the same way. For example, stamps of 1000 and 1042 log "42 ms".
		time = System.currentTimeMillis();
		loadUtils();
		long delta = System.currentTimeMillis() - time;
		sendMessage(Main.prefix + "§aDone §8| §aFinished loading Utils! §8[§6" + delta + " ms§8]");
		sendMessage(Main.prefix + "§9Load §8| §9Loading listeners...");
		time = System.currentTimeMillis();
		loadListeners();
		delta = System.currentTimeMillis() - time;
		sendMessage(Main.prefix + "§aDone §8| §aFinished loading Listeners! §8[§6" + delta + " ms§8]");
		sendMessage(Main.prefix + "§9Load §8| §9Loading commands...");
		time = System.currentTimeMillis();
		loadCommands();
		delta = System.currentTimeMillis() - time;
		sendMessage(Main.prefix + "§aDone §8| §aFinished loading Commands! §8[§6" + delta + " ms§8]");
		delta = System.currentTimeMillis() - startTime;
		sendMessage(Main.prefix + "§aDone §8| §aFinished loading Plugin! §8[§6" + delta + " ms§8]");
		// These services start after the "Finished loading Plugin" message, so their cost is not
		// in the logged total.
		ActionBarLoader.enable(this);
		AutoBroadcaster.enable(this);
		SQLManager.keepAlive(this);
		WorldManager.apply();
		// The immediate backup is conditional, but enableAutoBackup below is always called.
		if (BackupManager.backupOnEnable()) {
			BackupManager.backup(this);
		}
		BackupManager.enableAutoBackup(this);
	}

	private void loadUtils() {
		// Configuration files load first, then each manager's setup runs, and only after all
		// setups do the read calls run.
		Configurations.loadAll();
		ConfigManager.setup();
		DisplayManager.setup();
		RankManager.setup();
		SQLManager.setup();
		ActionBarLoader.setup();
		SyntaxParser.setup();
		HideManager.setup();
		InventoryManager.setup();
		InteractManager.setup();
		WorldManager.setup();
		BackupManager.setup();
		AutoBroadcaster.setup();
		AdvancedTimer.setup();
		SignManager.setup();
		// The reads come after every setup, so each reader can rely on all managers being
		// initialised.
		ConfigManager.read();
		SQLManager.read();
		ActionBarLoader.read();
		AutoBroadcaster.read();
	}

	private void loadListeners() {
		// The flag is checked here, after loadUtils, so any value it holds by then decides the
		// channel registration.
		if (bungeecord) {
			// The outgoing channel is what lets requestName send on "BungeeCord". Incoming
			// messages on the same channel go to LobbyMessageListener.
			Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
			Bukkit.getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new LobbyMessageListener());
		}
		LobbyListener.registerListener(new Join(this), this);
		// Fully qualified because the simple name would clash with java.lang.Void.
		LobbyListener.registerListener(new me.lanrarix.lobby.listeners.Void(), this);
		LobbyListener.registerListener(new Leave(), this);
		LobbyListener.registerListener(new Jumppad(), this);
		LobbyListener.registerListener(new Chat(), this);
		LobbyListener.registerListener(new Command(), this);
		LobbyListener.registerListener(new PVP(), this);
		LobbyListener.registerListener(new Damage(), this);
		LobbyListener.registerListener(new Drop(), this);
		LobbyListener.registerListener(new Pickup(), this);
		LobbyListener.registerListener(new Weather(), this);
		LobbyListener.registerListener(new Interact(this), this);
		LobbyListener.registerListener(new Explode(), this);
		LobbyListener.registerListener(new InventoryClick(this), this);
		LobbyListener.registerListener(new ShapeEdit(), this);
		LobbyListener.registerListener(new Food(), this);
		LobbyListener.registerListener(new BlockBreak(), this);
		LobbyListener.registerListener(new BlockPlace(), this);
		LobbyListener.registerListener(new SwapHandItems(), this);
		LobbyListener.registerListener(new Access(this), this);
		LobbyListener.registerListener(new Doublejump(this), this);
		LobbyListener.registerListener(new EntitySpawn(), this);
		LobbyListener.registerListener(new ArmorStandManipulate(), this);
		LobbyListener.registerListener(new Signs(), this);
		final Scoreboards scoreboards;
		// The reference is kept so update can be called right after registration.
		LobbyListener.registerListener(scoreboards = new Scoreboards(), this);
		scoreboards.update(this);
	}

	private void loadCommands() {
		try {
			// On any other server implementation the block is skipped and no commands are
			// registered, with no message logged.
			if (Bukkit.getServer() instanceof CraftServer) {
				// The server's command map is private, so commands are registered through reflection
				final Field f = CraftServer.class.getDeclaredField("commandMap");
				f.setAccessible(true);
				final CommandMap cmap = (CommandMap) f.get(Bukkit.getServer());
				CMD_build buildCmd;
				// Every command follows the same pattern: construct it, then register it only when
				// isEnabled is true. getProvider is passed as CommandMap's fallback prefix.
				if ((buildCmd = new CMD_build()).isEnabled()) {
					cmap.register(buildCmd.getProvider(), buildCmd);
				}
				CMD_ping pingCmd;
				if ((pingCmd = new CMD_ping()).isEnabled()) {
					cmap.register(pingCmd.getProvider(), pingCmd);
				}
				CMD_customReload reloadCmd;
				if ((reloadCmd = new CMD_customReload()).isEnabled()) {
					cmap.register(reloadCmd.getProvider(), reloadCmd);
				}
				CMD_forcekill forcekillCmd;
				if ((forcekillCmd = new CMD_forcekill()).isEnabled()) {
					cmap.register(forcekillCmd.getProvider(), forcekillCmd);
				}
				CMD_rank rankCmd;
				if ((rankCmd = new CMD_rank()).isEnabled()) {
					cmap.register(rankCmd.getProvider(), rankCmd);
				}
				CMD_fly flyCmd;
				if ((flyCmd = new CMD_fly()).isEnabled()) {
					cmap.register(flyCmd.getProvider(), flyCmd);
				}
				CMD_invedit inveditCmd;
				if ((inveditCmd = new CMD_invedit(this)).isEnabled()) {
					cmap.register(inveditCmd.getProvider(), inveditCmd);
				}
				CMD_item itemCmd;
				if ((itemCmd = new CMD_item()).isEnabled()) {
					cmap.register(itemCmd.getProvider(), itemCmd);
				}
				CMD_interactaction interactActionCmd;
				if ((interactActionCmd = new CMD_interactaction()).isEnabled()) {
					cmap.register(interactActionCmd.getProvider(), interactActionCmd);
				}
				CMD_gamemode gamemodeCmd;
				if ((gamemodeCmd = new CMD_gamemode()).isEnabled()) {
					cmap.register(gamemodeCmd.getProvider(), gamemodeCmd);
				}
				CMD_backup backupCmd;
				if ((backupCmd = new CMD_backup(this)).isEnabled()) {
					cmap.register(backupCmd.getProvider(), backupCmd);
				}
				CMD_chat chatCmd;
				if ((chatCmd = new CMD_chat()).isEnabled()) {
					cmap.register(chatCmd.getProvider(), chatCmd);
				}
				CMD_commandsign commandSignCmd;
				if ((commandSignCmd = new CMD_commandsign()).isEnabled()) {
					cmap.register(commandSignCmd.getProvider(), commandSignCmd);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void preSetup() {
		// Overwrites the default with the name declared in the plugin descriptor.
		PLUGIN_NAME = getDescription().getName();
		build = new ArrayList<String>();
		ranks = new ArrayList<Rank>();
	}

	private void sendMessage(final String message) {
		// Goes through the console sender so the § color codes in the message are rendered.
		Bukkit.getConsoleSender().sendMessage(message);
	}

	// Asks BungeeCord for this server's name through any online player
	public static void requestName(final Main plugin) {
		// Does nothing unless bungeecord is true.
		if (!bungeecord) {
			return;
		}
		try {
			// A plugin message must travel over a player's connection, so with nobody online
			// nothing is sent.
			if (Bukkit.getOnlinePlayers().size() != 0) {
				final ByteArrayOutputStream out = new ByteArrayOutputStream();
				final DataOutputStream d = new DataOutputStream(out);
				// writeUTF writes a two-byte length and then the modified UTF-8 bytes. "GetServer"
				// is 9 bytes, so the payload is 11 bytes.
				d.writeUTF("GetServer");
				// The first player the iterator returns carries the request. Any reply arrives on
				// the incoming "BungeeCord" channel registered in loadListeners.
				Bukkit.getOnlinePlayers().iterator().next().sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDisable() {
		// Each manager releases its own resources. The order here is the only sequencing imposed
		// on shutdown.
		SQLManager.cleanUp();
		InventoryManager.cleanUp();
		InteractManager.cleanUp();
		SignManager.cleanUp();
	}

}
