// Stand-in for the Spigot 1.10.2 server (stubs/): a player and what its client receives, printed with its name.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

/**
 * Prints what a real client would receive as bracketed lines, and keeps operator, permission and
 * ban state in the server's shared tables, reached through Bukkit.
 */
public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final long firstPlayed = System.currentTimeMillis();
	private final Inventory inventory = new Inventory(36, "container.inventory");
	private final Set<String> hidden = new TreeSet<>();
	private Inventory openInventory;
	private String displayName, playerListName;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean allowFlight, flying, canPickupItems = true;
	private int foodLevel = 20, level, totalExperience;
	private float saturation = 5, exhaustion, exp, flySpeed = 0.1f, walkSpeed = 0.2f;

	public class Spigot {
		public void sendMessage(BaseComponent... components) {
			show(null, TextComponent.toLegacyText(components));
		}
	}

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = displayName = playerListName = name;
	}

	/** Prints what the player's client shows: "[name] text", or "[name kind] text". */
	public void show(String kind, String text) {
		System.out.println("[" + name + (kind == null ? "" : " " + kind) + "] " + text);
	}

	public Spigot spigot() {
		return new Spigot();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		show(null, message);
	}

	/** An operator has every permission, others those given on the console. */
	@Override
	public boolean hasPermission(String permission) {
		// Unlike Bukkit, where an operator lacks permissions whose default is false, this check
		// passes for any operator, or else needs the exact lowercased name given on the console.
		return isOp() || Bukkit.getServer().getPermissions(name).contains(permission.toLowerCase());
	}

	public boolean isOp() {
		return Bukkit.getOperators().contains(name.toLowerCase());
	}

	public void setOp(boolean op) {
		if (op) {
			Bukkit.getOperators().add(name.toLowerCase());
		} else {
			Bukkit.getOperators().remove(name.toLowerCase());
		}
	}

	public boolean performCommand(String command) {
		return Bukkit.dispatchCommand(this, command);
	}

	public void kickPlayer(String message) {
		// No kick event is fired, and the null message makes quit broadcast nothing, unlike the
		// real server, which fires PlayerKickEvent first.
		show("kick", message);
		Bukkit.getServer().quit(this, null);
	}

	public void setBanned(boolean banned) {
		if (banned) {
			Bukkit.getBannedPlayers().add(name.toLowerCase());
		} else {
			Bukkit.getBannedPlayers().remove(name.toLowerCase());
		}
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public InetSocketAddress getAddress() {
		return InetSocketAddress.createUnresolved("localhost", 25566);
	}

	@Override
	public boolean teleport(Location to) {
		show("teleport", to.toString());
		return super.teleport(to);
	}

	/** The stand-in's move: the player is at the new place without a teleport. */
	public void moveTo(Location to) {
		location = to.clone();
	}

	@Override
	public void setVelocity(Vector v) {
		show("velocity", v.toString());
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		show("sound", sound + " " + volume + " " + pitch);
	}

	public void playEffect(Location loc, Effect effect, int data) {
		show("effect", effect + " at " + loc);
	}

	public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
		if (!Bukkit.getMessenger().isOutgoingChannelRegistered(channel)) {
			throw new IllegalArgumentException("Channel " + channel + " is not registered");
		}
		ArrayList<String> parts = new ArrayList<>();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			while (in.available() > 0) {
				parts.add(in.readUTF());
			}
		} catch (IOException e) {
			parts.add("(not UTF)");
		}
		System.out.println("[" + channel + "] " + name + ": " + String.join(", ", parts));
	}

	public void setScoreboard(Scoreboard board) {
		if (board.getObjective(DisplaySlot.SIDEBAR) != null) {
			show("sidebar", board.getObjective(DisplaySlot.SIDEBAR).toString());
		}
		for (Team t : board.getTeams()) {
			show("team", t.toString());
		}
	}

	public void hidePlayer(Player player) {
		hidden.add(player.getName());
	}

	public void showPlayer(Player player) {
		hidden.remove(player.getName());
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The held stack itself; an empty hand holds AIR. */
	@Deprecated
	public ItemStack getItemInHand() {
		// Slot 0 always stands for the hand here, while Bukkit reads the selected hotbar slot.
		return inventory.getItem(0) != null ? inventory.getItem(0) : new ItemStack(Material.AIR, 0);
	}

	@Deprecated
	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item);
	}

	public void openInventory(Inventory inv) {
		openInventory = inv;
		show("inventory", inv.toString());
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void closeInventory() {
		openInventory = null;
	}

	public Collection<Object> getActivePotionEffects() {
		// This is always empty here, unlike Bukkit, which lists the player's active effects.
		return new ArrayList<>();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
		flying &= allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public boolean getCanPickupItems() {
		return canPickupItems;
	}

	public void setCanPickupItems(boolean canPickupItems) {
		this.canPickupItems = canPickupItems;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public void setExhaustion(float exhaustion) {
		this.exhaustion = exhaustion;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getExpToLevel() {
		return 7 + level * 2;
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public void setTotalExperience(int totalExperience) {
		this.totalExperience = totalExperience;
	}

	public float getFlySpeed() {
		return flySpeed;
	}

	public void setFlySpeed(float flySpeed) {
		this.flySpeed = flySpeed;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public void setWalkSpeed(float walkSpeed) {
		this.walkSpeed = walkSpeed;
	}

	public double getHealthScale() {
		return 20;
	}

	public long getFirstPlayed() {
		return firstPlayed;
	}

	public long getPlayerTime() {
		return 0;
	}

	public int getSleepTicks() {
		return 0;
	}

	/** What the console's status prints. */
	public String status() {
		return String.format(java.util.Locale.ROOT, "%s %s health %.1f food %d exhaustion %.1f flight %s%s hand %s hidden %s",
				location, gameMode, getHealth(), foodLevel, exhaustion, allowFlight ? "allowed" : "off",
				flying ? " flying" : "", getItemInHand(), hidden) + (openInventory == null ? "" : " open " + openInventory);
	}
}
