// Stand-in for the Spigot 1.10.2 server (stubs/): the server and its console, the start of the stand-in.
// It loads the plugin of plugin.yml, enables it, reads console lines (see the README) until "stop" or end of input,
// then disables it. Players' clients are played from the console with "@<name> <action>".
package org.bukkit.craftbukkit.v1_10_R1;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.help.HelpMap;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Turns each console line into a client action or server event and fires it through the plugin
 * manager. Player reads the shared player, operator, permission and ban tables through Bukkit.
 * Unlike the real server, it runs one plugin taken from the classpath and advances the scheduler
 * only on "wait".
 */
public class CraftServer {
	private final CommandMap commandMap = new CommandMap();
	private final HelpMap helpMap = new HelpMap(commandMap);
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Messenger messenger = new Messenger();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Set<String> operators = new HashSet<>();
	private final Set<String> banned = new HashSet<>();
	private final Map<String, Set<String>> permissions = new HashMap<>();
	private final Properties properties = new Properties();
	private final World world;
	private JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** Writes server.properties, bukkit.yml and spigot.yml on first start, as a real server does. */
	public CraftServer() throws IOException {
		write("server.properties", "server-ip=\nserver-port=25565\nmotd=A Minecraft Server\nmax-players=20\n"
				+ "allow-flight=false\nallow-nether=true\nlevel-name=world\nlevel-type=DEFAULT\nspawn-protection=16\n");
		write("bukkit.yml", "settings:\n  allow-end: true\n  connection-throttle: 4000\n");
		write("spigot.yml", "settings:\n  bungeecord: false\n");
		try (FileReader r = new FileReader("server.properties")) {
			properties.load(r);
		}
		new File("plugins").mkdir();
		world = new World(properties.getProperty("level-name"));
		org.bukkit.Bukkit.setServer(this);
	}

	private static void write(String file, String text) throws IOException {
		if (!new File(file).exists()) {
			try (FileWriter w = new FileWriter(file)) {
				w.write(text);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		new CraftServer().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Enables the plugin, runs the console lines until "stop" or their end, then disables the plugin. */
	public void run(BufferedReader in) throws IOException {
		enable();
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			line = line.replaceAll("^\\s+", "");
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			try {
				console(line);
			} catch (RuntimeException e) {
				System.out.println("Bad console line: " + line + " (" + e + ")");
			}
		}
		disable();
	}

	/** Loads the main class of plugin.yml in a class loader of its own, as a server loads each plugin. */
	private void enable() {
		try {
			URL yml = CraftServer.class.getClassLoader().getResource("plugin.yml");
			PluginDescriptionFile description = new PluginDescriptionFile(yml.openStream());
			String main = description.getMain();
			URL root = new URL(yml.toString().substring(0, yml.toString().length() - "plugin.yml".length()));
			ClassLoader loader = new URLClassLoader(new URL[] { root }, CraftServer.class.getClassLoader()) {
				@Override
				protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
					synchronized (getClassLoadingLock(name)) {
						Class<?> c = findLoadedClass(name);
						if (c == null && !name.startsWith("org.bukkit.") && !name.startsWith("net.minecraft.")) {
							try {
								c = findClass(name);
							} catch (ClassNotFoundException e) {
								c = null;
							}
						}
						return c != null ? c : super.loadClass(name, resolve);
					}
				}
			};
			plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
			System.out.println("Enabling " + description.getName() + " v" + description.getVersion());
			plugin.onEnable();
		} catch (Exception e) {
			System.out.println("Error occurred while enabling the plugin");
			e.printStackTrace();
		}
	}

	/** Disables the plugin; its tasks, listeners, channels and commands go. */
	private void disable() {
		if (plugin != null) {
			System.out.println("Disabling " + plugin.getDescription().getName());
			plugin.onDisable();
		}
		plugin = null;
		scheduler.cancelAllTasks();
		pluginManager.clear();
		messenger.clear();
		commandMap.clearCommands();
	}

	public void reload() {
		disable();
		enable();
	}

	private <T extends Event> T call(T event) {
		return pluginManager.callEvent(event);
	}

	private void console(String line) throws IOException {
		String[] a = line.split(" ");
		if (line.startsWith("@")) {
			player(a[0].substring(1), a[1], Arrays.copyOfRange(a, 2, a.length),
					line.substring(Math.min(line.length(), a[0].length() + a[1].length() + 2)));
		} else if (a[0].equals("wait")) {
			for (int i = Integer.parseInt(a[1]); i > 0; i--) {
				scheduler.tick();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} else if (a[0].equals("op")) {
			operators.add(a[1].toLowerCase());
			System.out.println("Made " + a[1] + " a server operator");
		} else if (a[0].equals("perm")) {
			getPermissions(a[1]).add(a[2].toLowerCase());
			System.out.println("Gave " + a[1] + " the permission " + a[2]);
		} else if (a[0].equals("block")) {
			block(a, 1).setType(Material.valueOf(a[4]));
		} else if (a[0].equals("bungee")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			for (int i = 2; i < a.length; i++) {
				d.writeUTF(a[i]);
			}
			messenger.dispatchIncomingMessage(online(a[1]), "BungeeCord", out.toByteArray());
		} else if (a[0].equals("spawn")) {
			Location loc = new Location(world, num(a[2]), num(a[3]), num(a[4]));
			EntityType type = EntityType.valueOf(a[1]);
			Entity e = type.isAlive() ? new LivingEntity(type, loc) : new Entity(type, loc);
			if (!call(new EntitySpawnEvent(e)).isCancelled()) {
				world.addEntity(e);
				System.out.println("Spawned " + e + " at " + loc);
			}
		} else if (a[0].equals("explode")) {
			// Unlike a real explosion, whose reach and yield depend on its power, the blast always
			// takes the non-air blocks of the 3x3x3 cube around the point, with yield 1.
			Location loc = new Location(world, num(a[1]), num(a[2]), num(a[3]));
			List<Block> blocks = new ArrayList<>();
			for (int x = -1; x <= 1; x++) {
				for (int y = -1; y <= 1; y++) {
					for (int z = -1; z <= 1; z++) {
						Block b = world.getBlockAt(loc.getBlock().getX() + x, loc.getBlock().getY() + y, loc.getBlock().getZ() + z);
						if (b.getType() != Material.AIR) {
							blocks.add(b);
						}
					}
				}
			}
			EntityExplodeEvent e = call(new EntityExplodeEvent(new Entity(EntityType.PRIMED_TNT, loc), blocks, 1));
			if (!e.isCancelled()) {
				System.out.println("Explosion destroyed " + e.blockList() + " (yield " + e.getYield() + ")");
				for (Block b : e.blockList()) {
					b.setType(Material.AIR);
				}
			}
		} else if (a[0].equals("weather")) {
			boolean rain = !a[1].equals("clear");
			if (!call(new WeatherChangeEvent(world, rain)).isCancelled()) {
				world.setStorm(rain);
				world.setThundering(a[1].equals("thunder"));
			}
			System.out.println("Weather: storm " + world.hasStorm() + ", thundering " + world.isThundering());
		} else {
			commandMap.dispatch(console, line);
		}
	}

	/** What a player's client does; "rest" is the text after the action. */
	private void player(String name, String action, String[] a, String rest) {
		if (action.equals("join")) {
			join(name);
			return;
		}
		CraftPlayer p = online(name);
		if (p == null) {
			System.out.println(name + " is not online");
			return;
		}
		Inventory inv = p.getOpenInventory() != null ? p.getOpenInventory() : p.getInventory();
		if (action.startsWith("/")) {
			PlayerCommandPreprocessEvent e = call(new PlayerCommandPreprocessEvent(p, (action + " " + rest).trim()));
			if (!e.isCancelled()) {
				commandMap.dispatch(p, e.getMessage().substring(1));
			}
		} else if (action.equals("quit")) {
			quit(p, "\u00a7e" + p.getName() + " left the game");
		} else if (action.equals("chat")) {
			// The broadcast uses the typed text and display name, so a listener's changes to the
			// event's message, format or recipients have no effect here, unlike the real server.
			if (!call(new AsyncPlayerChatEvent(p, rest)).isCancelled()) {
				org.bukkit.Bukkit.broadcastMessage("<" + p.getDisplayName() + "> " + rest);
			}
		} else if (action.equals("tab")) {
			p.show("tab", String.join(", ", commandMap.tabComplete(p, rest.substring(1))));
		} else if (action.equals("move")) {
			Location l = p.getLocation();
			Location to = new Location(world, num(a[0]), num(a[1]), num(a[2]),
					a.length > 4 ? (float) num(a[3]) : l.getYaw(), a.length > 4 ? (float) num(a[4]) : l.getPitch());
			if (!call(new PlayerMoveEvent(p)).isCancelled() && p.getLocation().toString().equals(l.toString())) {
				p.moveTo(to);
			}
		} else if (action.equals("hold")) {
			p.setItemInHand(new ItemStack(Material.valueOf(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 1));
		} else if (action.equals("rightclick") || action.equals("leftclick") || action.equals("step")) {
			boolean right = action.equals("rightclick"), onBlock = a.length >= 3;
			Action act = action.equals("step") ? Action.PHYSICAL : onBlock ? (right ? Action.RIGHT_CLICK_BLOCK
					: Action.LEFT_CLICK_BLOCK) : right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR;
			ItemStack item = p.getItemInHand().getType() == Material.AIR ? null : p.getItemInHand();
			call(new PlayerInteractEvent(p, act, item, onBlock ? block(a, 0) : null));
		} else if (action.equals("put")) {
			inv.setItem(Integer.parseInt(a[0]), new ItemStack(Material.valueOf(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
		} else if (action.equals("click")) {
			int slot = Integer.parseInt(a[0]);
			if (!call(new InventoryClickEvent(p, inv.getItem(slot))).isCancelled() && inv.getItem(slot) != null) {
				p.show(null, "took " + inv.getItem(slot) + " out of slot " + slot);
				inv.setItem(slot, null);
			}
		} else if (action.equals("close")) {
			if (p.getOpenInventory() != null) {
				call(new InventoryCloseEvent(p, p.getOpenInventory()));
				p.closeInventory();
			}
		} else if (action.equals("drop")) {
			// No item entity is spawned and the whole held stack just vanishes, while the real
			// server drops it into the world.
			if (!call(new PlayerDropItemEvent(p)).isCancelled()) {
				p.show(null, "dropped " + p.getItemInHand());
				p.setItemInHand(null);
			}
		} else if (action.equals("pickup")) {
			ItemStack item = new ItemStack(Material.valueOf(a[0]));
			if (!call(new PlayerPickupItemEvent(p)).isCancelled()) {
				p.getInventory().addItem(item);
				p.show(null, "picked up " + item);
			}
		} else if (action.equals("break")) {
			Block b = block(a, 0);
			if (!call(new BlockBreakEvent(b, p)).isCancelled()) {
				p.show(null, "broke " + b);
				b.setType(Material.AIR);
			}
		} else if (action.equals("place")) {
			Block b = block(a, 0);
			Material old = b.getType();
			b.setType(Material.valueOf(a[3]));
			if (call(new BlockPlaceEvent(b, p)).isCancelled()) {
				b.setType(old);
			} else {
				p.show(null, "placed " + b);
			}
		} else if (action.equals("sign")) {
			Block b = block(a, 0);
			if (!(b.getState() instanceof org.bukkit.block.Sign)) {
				b.setType(Material.SIGN_POST);
			}
			String[] lines = Arrays.copyOf((rest + " ").split(" ", 4)[3].trim().split("\\|", -1), 4);
			for (int i = 0; i < 4; i++) {
				lines[i] = lines[i] == null ? "" : lines[i];
			}
			if (!call(new SignChangeEvent(b, p, lines)).isCancelled()) {
				p.show(null, "wrote the sign at " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + String.join("|", lines));
			}
		} else if (action.equals("swap")) {
			call(new PlayerSwapHandItemsEvent(p));
		} else if (action.equals("armorstand")) {
			call(new PlayerArmorStandManipulateEvent(p));
		} else if (action.equals("fly")) {
			if (!p.getAllowFlight()) {
				System.out.println(name + " may not fly");
			} else if (!call(new PlayerToggleFlightEvent(p, !p.isFlying())).isCancelled()) {
				p.setFlying(!p.isFlying());
			}
		} else if (action.equals("hit")) {
			Entity target = online(a[0]);
			for (Entity e : world.getEntities()) {
				if (target == null && String.valueOf(e.getEntityId()).equals(a[0])) {
					target = e;
				}
			}
			// A hit always removes 1 health, whatever is held, and the event's damage is never
			// read back, unlike the real server.
			if (target == null) {
				System.out.println("No player or entity " + a[0]);
			} else if (!call(new EntityDamageByEntityEvent(p, target)).isCancelled() && target instanceof LivingEntity) {
				((LivingEntity) target).setHealth(((LivingEntity) target).getHealth() - 1);
				System.out.println(target + " took 1 damage");
			}
		} else if (action.equals("hurt")) {
			double amount = num(a[0]);
			// The amount from the console line is applied rather than the event's damage, so a
			// listener cannot change it here as it can on the real server.
			if (!call(new EntityDamageEvent(p)).isCancelled()) {
				p.setHealth(Math.max(0, p.getHealth() - amount));
			}
		} else if (action.equals("hunger")) {
			FoodLevelChangeEvent e = call(new FoodLevelChangeEvent(p, Integer.parseInt(a[0])));
			if (!e.isCancelled()) {
				p.setFoodLevel(e.getFoodLevel());
			}
		} else if (action.equals("status")) {
			p.show("status", p.status());
		} else {
			System.out.println("Unknown action: " + action);
		}
	}

	private void join(String name) {
		CraftPlayer p = new CraftPlayer(name, world.getSpawnLocation());
		PlayerLoginEvent login = call(new PlayerLoginEvent(p));
		// Only listeners decide the login here, because the banned set is not checked, while the
		// real server refuses a banned player before the event.
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			p.show("kick", login.getResult() + ": " + login.getKickMessage());
			return;
		}
		players.put(name.toLowerCase(), p);
		world.addEntity(p);
		PlayerJoinEvent e = call(new PlayerJoinEvent(p, "\u00a7e" + name + " joined the game"));
		if (e.getJoinMessage() != null && !e.getJoinMessage().isEmpty()) {
			org.bukkit.Bukkit.broadcastMessage(e.getJoinMessage());
		}
	}

	/** The quit event runs while the player is still online. */
	public void quit(Player p, String message) {
		if (players.containsKey(p.getName().toLowerCase())) {
			PlayerQuitEvent e = call(new PlayerQuitEvent(p, message));
			players.remove(p.getName().toLowerCase());
			world.removeEntity(p);
			if (e.getQuitMessage() != null && !e.getQuitMessage().isEmpty()) {
				org.bukkit.Bukkit.broadcastMessage(e.getQuitMessage());
			}
		}
	}

	private CraftPlayer online(String name) {
		return players.get(name.toLowerCase());
	}

	private Block block(String[] a, int from) {
		return new Location(world, num(a[from]), num(a[from + 1]), num(a[from + 2])).getBlock();
	}

	private static double num(String s) {
		return Double.parseDouble(s);
	}

	public Map<String, CraftPlayer> getPlayers() {
		return players;
	}

	public Set<String> getPermissions(String name) {
		return permissions.computeIfAbsent(name.toLowerCase(), k -> new HashSet<>());
	}

	public Set<String> getOperators() {
		return operators;
	}

	public Set<String> getBannedPlayers() {
		return banned;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public World getWorld() {
		return world;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public CommandMap getCommandMap() {
		return commandMap;
	}

	public HelpMap getHelpMap() {
		return helpMap;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Messenger getMessenger() {
		return messenger;
	}
}
