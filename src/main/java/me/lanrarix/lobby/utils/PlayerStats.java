/*
 * Defines a profile of player attributes under one config path and applies it to a player. The
 * constructor registers a default for every key and saves. apply then changes only what the config
 * marks as set: numbers other than -1, toggles whose .active is true, and strings other than
 * "none". Gamemode, inventory clearing and inventory replacement come last, in that order.
 */
package me.lanrarix.lobby.utils;

import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.inventory.InventoryManager;
import me.lanrarix.lobby.inventory.LobbyInventory;
import me.lanrarix.lobby.inventory.LobbyInventoryState;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class PlayerStats {

	ListenerConfiguration cfg;
	String path;

	public PlayerStats(String path, ListenerConfiguration cfg) {
		this.cfg = cfg;
		this.path = path;
		setup();
	}

	/**
	 * Each toggle is stored as a pair: .active decides whether apply touches the attribute, and
	 * .value is what it sets. Note that defaultValue goes to .value and active goes to .active.
	 */
	public void addBooleanValue(String path, boolean defaultValue, boolean active) {
		cfg.getConfig().addDefault(path + ".active", active);
		cfg.getConfig().addDefault(path + ".value", defaultValue);
	}

	public void setup() {
		// Health and food level default to 20 rather than -1, so a fresh profile does set them;
		// the other numeric keys default to -1 and are skipped.
		cfg.getConfig().addDefault(path + ".health", 20);

		cfg.getConfig().addDefault(path + ".allowflight.active", false);
		cfg.getConfig().addDefault(path + ".allowflight.value", false);

		cfg.getConfig().addDefault(path + ".setbanned.active", false);
		cfg.getConfig().addDefault(path + ".setbanned.value", false);

		cfg.getConfig().addDefault(path + ".canpickupitems.active", false);
		cfg.getConfig().addDefault(path + ".canpickupitems.value", false);

		addBooleanValue(path + ".setcollidable", true, false);

		cfg.getConfig().addDefault(path + ".customname", "none");
		cfg.getConfig().addDefault(path + ".displayname", "none");

		cfg.getConfig().addDefault(path + ".exhaustion", -1);
		cfg.getConfig().addDefault(path + ".exp", -1);
		cfg.getConfig().addDefault(path + ".level", -1);
		cfg.getConfig().addDefault(path + ".falldistance", -1);
		cfg.getConfig().addDefault(path + ".foodlevel", 20);
		addBooleanValue(path + ".setFlying", false, false);
		cfg.getConfig().addDefault(path + ".flyspeed", -1);
		cfg.getConfig().addDefault(path + ".fireticks", -1);
		// Gamemode defaults to ADVENTURE, so apply switches the player's mode unless the value is
		// changed to none.
		cfg.getConfig().addDefault(path + ".gamemode", GameMode.ADVENTURE.toString());
		addBooleanValue(path + ".setGlowing", false, false);
		addBooleanValue(path + ".setGravity", true, false);
		addBooleanValue(path + ".setOP", false, false);
		cfg.getConfig().addDefault(path + ".clearInventory", false);
		cfg.getConfig().addDefault(path + ".saturation", -1);
		cfg.getConfig().addDefault(path + ".totalexperience", -1);
		cfg.getConfig().addDefault(path + ".walkspeed", -1);
		cfg.getConfig().addDefault(path + ".kick", "none");
		cfg.getConfig().addDefault(path + ".updateInventory", false);
		cfg.getConfig().addDefault(path + ".inventoryname", "none");
		cfg.getConfig().addDefault(path + ".inventoryshape", 0);
		cfg.saveConfig();
	}

	/**
	 * True for any integer except the -1 sentinel, so health 20 is applied and level -1 is
	 * skipped.
	 */
	public boolean shouldApplyInteger(String path) {
		if (cfg.getConfig().getInt(path) != -1)
			return true;
		return false;
	}

	/**
	 * Compares as a double, so exp 0.5 passes, while a stored -1 reads as -1.0 and is skipped.
	 */
	public boolean shouldApplyFloat(String path) {
		if (cfg.getConfig().getDouble(path) != -1.0)
			return true;
		return false;
	}

	public boolean shouldApplyBoolean(String path) {
		return cfg.getConfig().getBoolean(path + ".active");
	}

	/**
	 * The match on "none" ignores case, so NONE also turns the field off.
	 */
	public boolean shouldApplyString(String path) {
		return !cfg.getConfig().getString(path).equalsIgnoreCase("none");
	}

	public int getInt(String path) {
		return cfg.getConfig().getInt(path);
	}

	/**
	 * Config numbers are read as double and narrowed to the float that the player setters take.
	 */
	public float getFloat(String path) {
		return (float) cfg.getConfig().getDouble(path);
	}

	public boolean getBoolean(String path) {
		return cfg.getConfig().getBoolean(path + ".value");
	}

	public String getString(String path, Player p) {
		return SyntaxParser.parse(cfg.getConfig().getString(path), SyntaxParseType.PLAYER, p);
	}

	public void apply(Player p) {
		if (shouldApplyInteger(path + ".health"))
			p.setHealth(getInt(path + ".health"));
		if (shouldApplyFloat(path + ".exhaustion"))
			p.setExhaustion(getFloat(path + ".exhaustion"));
		if (shouldApplyFloat(path + ".exp"))
			p.setExp(getFloat(path + ".exp"));
		if (shouldApplyInteger(path + ".level"))
			p.setLevel(getInt(path + ".level"));
		if (shouldApplyFloat(path + ".falldistance"))
			p.setFallDistance(getFloat(path + ".falldistance"));
		if (shouldApplyInteger(path + ".foodlevel"))
			p.setFoodLevel(getInt(path + ".foodlevel"));
		if (shouldApplyFloat(path + ".flyspeed"))
			p.setFlySpeed(getFloat(path + ".flyspeed"));
		if (shouldApplyInteger(path + ".fireticks"))
			p.setFireTicks(getInt(path + ".fireticks"));
		if (shouldApplyFloat(path + ".saturation"))
			p.setSaturation(getFloat(path + ".saturation"));
		if (shouldApplyInteger(path + ".totalexperience"))
			p.setTotalExperience(getInt(path + ".totalexperience"));
		if (shouldApplyFloat(path + ".walkspeed"))
			p.setWalkSpeed(getFloat(path + ".walkspeed"));

		if (shouldApplyBoolean(path + ".allowflight"))
			p.setAllowFlight(getBoolean(path + ".allowflight"));
		if (shouldApplyBoolean(path + ".setbanned"))
			p.setBanned(getBoolean(path + ".setbanned"));
		if (shouldApplyBoolean(path + ".canpickupitems"))
			p.setCanPickupItems(getBoolean(path + ".canpickupitems"));
		if (shouldApplyBoolean(path + ".setcollidable"))
			p.setCollidable(getBoolean(path + ".setcollidable"));
		if (shouldApplyBoolean(path + ".setFlying"))
			p.setFlying(getBoolean(path + ".setFlying"));
		if (shouldApplyBoolean(path + ".setGlowing"))
			p.setGlowing(getBoolean(path + ".setGlowing"));
		if (shouldApplyBoolean(path + ".setGravity"))
			p.setGravity(getBoolean(path + ".setGravity"));
		if (shouldApplyBoolean(path + ".setOP"))
			p.setOp(getBoolean(path + ".setOP"));

		// Gamemode skips shouldApplyString and the parser. The raw text must exactly match a
		// GameMode constant name, since valueOf is case-sensitive; otherwise an
		// IllegalArgumentException ends apply here.
		if (!cfg.getConfig().getString(path + ".gamemode").equalsIgnoreCase("none"))
			p.setGameMode(GameMode.valueOf(cfg.getConfig().getString(path + ".gamemode")));

		if (shouldApplyString(path + ".customname"))
			p.setCustomName(getString(path + ".customname", p));
		if (shouldApplyString(path + ".displayname"))
			p.setDisplayName(getString(path + ".displayname", p));
		if (shouldApplyString(path + ".kick"))
			p.kickPlayer(getString(path + ".kick", p));

		if (cfg.getConfig().getBoolean(path + ".clearInventory")) {
			// This runs before updateInventory, so a profile with both options first empties the
			// player and then fills them from the chosen layout.
			p.getInventory().setArmorContents(null);
			p.getInventory().clear();
		}

		if (cfg.getConfig().getBoolean(path + ".updateInventory")) {
			// Looks up a lobby inventory by its configured name, takes the shape at the configured
			// index and builds an Inventory from it.
			LobbyInventory inv = InventoryManager.getByName(cfg.getConfig().getString(path + ".inventoryname"));
			LobbyInventoryState state = inv.getShape(cfg.getConfig().getInt(path + ".inventoryshape"));
			Inventory inventory = state.toInventory();
			// Copies slot by slot up to the built inventory's size. Empty slots copy as null and
			// clear the player's slot, and slots past that size keep their items; for example, a
			// 9-slot layout overwrites only slots 0 to 8.
			for (int slot = 0; slot < inventory.getSize(); slot++) {
				p.getInventory().setItem(slot, inventory.getItem(slot));
			}
		}
	}
}
