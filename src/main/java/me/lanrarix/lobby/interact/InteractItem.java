/*
 * Describes a lobby item that runs per-rank actions when a player uses it: a BungeeCord server
 * connect, a teleport, opening a lobby inventory, toggling hide or an SQL statement, plus feedback
 * text, a sound and an effect. Items are built from an ItemStack, written to JSON by save(),
 * loaded by InteractManager and picked for a used stack through tryToMatch. The current runAction
 * first calls update() to borrow the cooldown list and length of the item named by cooldownOf. It
 * then calls check() to fill the new ItemData and giveNewItem() to swap the held stack when the
 * new data differs from the old. Every action map is keyed by rank name, and the player's rank
 * picks the value.
 */
package me.lanrarix.lobby.interact;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.inventory.InventoryManager;
import me.lanrarix.lobby.inventory.LobbyInventory;
import me.lanrarix.lobby.utils.HideManager;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class InteractItem implements Serializable {
	
	/**
	 * onInteract must equal the interact flag passed to tryToMatch, and runSQL is read only by the
	 * current runAction.
	 */
	public boolean teleport = false, connect = false, openInventory = false, toggleHide = false, runSQL = false, onInteract = true;
	
	/**
	 * The text "none" switches the feedback (current runAction only), the sound or the effect off;
	 * any other sound or effect text must be a Sound or Effect constant name, since valueOf throws
	 * for anything else.
	 */
	public String feedback = "Edit this in json!", sound = "none", effect = "none";
	
	/**
	 * Name of the item whose cooldown list and length update() borrows, so items naming the same
	 * source check and fill one list; both constructors set it to the item's own name.
	 */
	String cooldownOf = "";
	
	/**
	 * When false, tryToMatch rejects left clicks; when true, both kinds of click match.
	 */
	boolean leftClick = false;
	
	/**
	 * Per-rank targets keyed by rank name; the constructors give every rank in Main.ranks the same
	 * target, and teleportLoc values have the form world|x|y|z|yaw|pitch.
	 */
	public HashMap<String, String> teleportLoc, connectServer, inventoryName, hide, sql;
	
	public String name = "";
	
	//Old ItemData
	public int id;
	
	/**
	 * Legacy data value of the stack, compared by giveNewItem but not by tryToMatch.
	 */
	byte type;
	
	int amount;
	
	/**
	 * Display name that tryToMatch requires the used stack to carry exactly.
	 */
	public String itemName;
	
	boolean unbreakable, hideUnbreakable, hideAttributes;
	
	/**
	 * Enchantment names mapped to levels; tryToMatch compares only how many entries there are.
	 */
	HashMap<String, Integer> enchantments;
	
	List<String> lore;
	
	String skullOwner;
	
	/**
	 * Cooldown length in server ticks, passed as the scheduler delay; -1 turns the cooldown off.
	 * With 20, a player stays blocked for about one second at the usual 20 ticks per second.
	 */
	int cooldown = -1;
	
	/**
	 * Names of players still on cooldown. Gson skips transient fields, so an item read from JSON
	 * starts with this null, which is why runAction and update() create a list when it is missing.
	 */
	transient List<String> cd = new ArrayList<String>();
	
	/**
	 * Sent in place of the actions while the player is on cooldown; "none" after parsing sends
	 * nothing.
	 */
	String cooldownMessage = "cooldownMessage in Json!";
	
	//New ItemData
	public int newid = 0;
	
	/**
	 * The new ItemData describes the stack giveNewItem puts in the player's hand after use; while
	 * it equals the old data the held stack is left alone.
	 */
	byte newtype;
	
	int newamount;
	
	public String newitemName;
	
	boolean newunbreakable, newhideUnbreakable, newhideAttributes;
	
	HashMap<String, Integer> newenchantments;
	
	List<String> newlore;
	
	String newskullOwner;
	
	/**
	 * Builds an item that runs one action with the same target for every rank and copies the stack
	 * into both the old and the new ItemData, so the two are equal and giveNewItem swaps nothing
	 * until the JSON is edited. For TELEPORT the target must be a Location; the other types store
	 * target.toString().
	 */
	public InteractItem(ItemStack item, InteractActionType actionType, Object target, String name) {
		
		connectServer = new HashMap<String, String>();
		
		teleportLoc = new HashMap<String, String>();
		
		inventoryName = new HashMap<String, String>();
		
		sql = new HashMap<String, String>();
		
		hide = new HashMap<String, String>();
		
		if(actionType == InteractActionType.CONNECT) {
		
			connect = true;
			
			for(Rank r : Main.ranks) {

				connectServer.put(r.name, target.toString());
			
			}
		
		}
		
		if(actionType == InteractActionType.TELEPORT) {
		
			teleport = true;
			
			Location loc = (Location) target;
			
			for(Rank r : Main.ranks) {

				// For example world|0.5|64.0|0.5|90.0|0.0, taken apart again by runAction.
				teleportLoc.put(r.name, loc.getWorld().getName() + "|" + loc.getX() + "|" + loc.getY() + "|" + loc.getZ() + "|" + loc.getYaw() + "|" + loc.getPitch());
			
			}
		
		}
		
		if(actionType == InteractActionType.OPENINVENTORY) {
		
			openInventory = true;
			
			for(Rank r : Main.ranks) {

				inventoryName.put(r.name, target.toString());
			
			}
		
		}
		
		if(actionType == InteractActionType.TOGGLEHIDE) {
		
			toggleHide = true;
			
			for(Rank r : Main.ranks) {

				hide.put(r.name, target.toString());
			
			}
		
		}
		
		this.name = name;
		
		// A new item is its own cooldown source.
		this.cooldownOf = name;
	
		//Setting the old ItemData
		
		this.id = item.getTypeId();
		
		this.type = item.getData().getData();
		
		this.itemName = item.getItemMeta().getDisplayName();
		
		this.amount = item.getAmount();
		
		this.unbreakable = item.getItemMeta().spigot().isUnbreakable();
		
		this.hideUnbreakable = item.getItemMeta().hasItemFlag(ItemFlag.HIDE_UNBREAKABLE);
		
		this.hideAttributes = item.getItemMeta().hasItemFlag(ItemFlag.HIDE_ATTRIBUTES);
		
		enchantments = new HashMap<String, Integer>();
		
		for(Enchantment enchantment : item.getEnchantments().keySet()) {
			
			enchantments.put(enchantment.getName(), item.getEnchantments().get(enchantment));
			
		}
		
		this.lore = item.getItemMeta().getLore();
		
		// Only skull stacks get an owner; for every other stack skullOwner stays null.
		if(item.getType() == Material.SKULL_ITEM) {
			
			this.skullOwner = ((SkullMeta) item.getItemMeta()).getOwner();
			
		}
	
		//Setting the new ItemData
		
		this.newid = item.getTypeId();
		
		this.newtype = item.getData().getData();
		
		this.newitemName = item.getItemMeta().getDisplayName();
		
		this.newamount = item.getAmount();
		
		this.newunbreakable = item.getItemMeta().spigot().isUnbreakable();
		
		this.newhideUnbreakable = item.getItemMeta().hasItemFlag(ItemFlag.HIDE_UNBREAKABLE);
		
		this.newhideAttributes = item.getItemMeta().hasItemFlag(ItemFlag.HIDE_ATTRIBUTES);
		
		newenchantments = new HashMap<String, Integer>();
		
		for(Enchantment enchantment : item.getEnchantments().keySet()) {
			
			newenchantments.put(enchantment.getName(), item.getEnchantments().get(enchantment));
			
		}
		
		this.newlore = item.getItemMeta().getLore();
		
		if(item.getType() == Material.SKULL_ITEM) {
			
			this.newskullOwner = ((SkullMeta) item.getItemMeta()).getOwner();
			
		}
		
	}
	
	/**
	 * Makes the same action as the other constructor, for the event kind onInteract names; unlike
	 * it, this never fills the new ItemData, so check() copies the old one and no item swap happens.
	 */
	public InteractItem(ItemStack item, InteractActionType actionType, Object target, String name, boolean onInteract) {
		
		this.onInteract = onInteract;
		
		connectServer = new HashMap<String, String>();
		
		teleportLoc = new HashMap<String, String>();
		
		inventoryName = new HashMap<String, String>();
		
		sql = new HashMap<String, String>();
		
		hide = new HashMap<String, String>();
		
		if(actionType == InteractActionType.CONNECT) {
		
			connect = true;
			
			for(Rank r : Main.ranks) {

				connectServer.put(r.name, target.toString());
			
			}
		
		}
		
		if(actionType == InteractActionType.TELEPORT) {
		
			teleport = true;
			
			Location loc = (Location) target;
			
			for(Rank r : Main.ranks) {

				teleportLoc.put(r.name, loc.getWorld().getName() + "|" + loc.getX() + "|" + loc.getY() + "|" + loc.getZ() + "|" + loc.getYaw() + "|" + loc.getPitch());
			
			}
		
		}
		
		if(actionType == InteractActionType.OPENINVENTORY) {
		
			openInventory = true;
			
			for(Rank r : Main.ranks) {

				inventoryName.put(r.name, target.toString());
			
			}
		
		}
		
		if(actionType == InteractActionType.TOGGLEHIDE) {
		
			toggleHide = true;
			
			for(Rank r : Main.ranks) {

				hide.put(r.name, target.toString());
			
			}
		
		}
		
		this.name = name;
		
		this.cooldownOf = name;
	
		//Setting the old ItemData
		
		this.id = item.getTypeId();
		
		this.type = item.getData().getData();
		
		this.itemName = item.getItemMeta().getDisplayName();
		
		this.amount = item.getAmount();
		
		this.unbreakable = item.getItemMeta().spigot().isUnbreakable();
		
		this.hideUnbreakable = item.getItemMeta().hasItemFlag(ItemFlag.HIDE_UNBREAKABLE);
		
		this.hideAttributes = item.getItemMeta().hasItemFlag(ItemFlag.HIDE_ATTRIBUTES);
		
		enchantments = new HashMap<String, Integer>();
		
		for(Enchantment enchantment : item.getEnchantments().keySet()) {
			
			enchantments.put(enchantment.getName(), item.getEnchantments().get(enchantment));
			
		}
		
		this.lore = item.getItemMeta().getLore();
		
		if(item.getType() == Material.SKULL_ITEM) {
			
			this.skullOwner = ((SkullMeta) item.getItemMeta()).getOwner();
			
		}
		
	}
	
	/**
	 * Called before each item swap; an item whose new id is 0 gets the old data copied into the new
	 * fields, and a null sound or effect becomes "none".
	 */
	public void check() {
		
		// newid is 0 when the JSON holds no new data or the five-argument constructor built the
		// item; copying makes the new data equal the old, so giveNewItem keeps the stack. The lore
		// list and enchantment map are shared by reference, not copied.
		if(this.newid == 0) {
			
			this.newid = this.id;
			
			this.newtype = this.type;
			
			this.newamount = this.amount;
			
			this.newitemName = this.itemName;
			
			this.newunbreakable = this.unbreakable;
			
			this.newhideUnbreakable = this.hideUnbreakable;
			
			this.newhideAttributes = this.hideAttributes;
			
			this.newenchantments = this.enchantments;
			
			this.newlore = this.lore;
			
			this.newskullOwner = this.skullOwner;
			
		}
		
		// JSON loading can leave these null, for example from an explicit null in the file, and
		// runAction calls equalsIgnoreCase on both.
		if(effect == null) {
			
			effect = "none";
			
		}
		
		if(sound == null) {
			
			sound = "none";
			
		}
		
	}
	
	/**
	 * Tries to get the ItemData out of the NEW Items and gives it to the Player.
	 * 
	 * @param player - The Player to give the Item to.. Duh
	 */
	@Deprecated
	public void giveNewItem(Player player, PlayerInteractEvent event) {
		
		// Only id, data, amount and the three flags are compared, so a change to name, lore,
		// enchantments or skull owner alone leaves the held stack as it is.
		if(id != newid || type != newtype || amount != newamount || unbreakable != newunbreakable || hideAttributes != newhideAttributes || hideUnbreakable != newhideUnbreakable) {
			
			if(newid == 0) {
				
				return;
				
			}

			// The numeric legacy id picks the material and newtype goes in as the damage value.
			ItemStack item = new ItemStack(Material.getMaterial(newid), newamount, newtype);
			
			ItemMeta meta = item.getItemMeta();
			
			meta.setDisplayName(newitemName);
			
			for(String enchantName : newenchantments.keySet()) {
				
				// Names are stored from Enchantment.getName() and read back with getByName.
				meta.addEnchant(Enchantment.getByName(enchantName), newenchantments.get(enchantName), true);
				
			}
			
			if(newhideAttributes) {
				
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
				
			}
			
			if(newhideUnbreakable) {
				
				meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
				
			}
			
			meta.setLore(newlore);
			
			meta.spigot().setUnbreakable(newunbreakable);
			
			if(item.getType() == Material.SKULL_ITEM) {
				
				((SkullMeta) meta).setOwner(newskullOwner);
				
			}
			
			item.setItemMeta(meta);
			
			// Replaces whatever the player holds with the rebuilt stack.
			player.setItemInHand(item);
			
		}
		
	}
	
	/**
	 * Same rebuild as the deprecated variant; this is the one the current runAction calls right
	 * after check().
	 */
	public void giveNewItem(Player player) {
		
		if(id != newid || type != newtype || amount != newamount || unbreakable != newunbreakable || hideAttributes != newhideAttributes || hideUnbreakable != newhideUnbreakable) {
			
			// Once check() has run, newid can only be 0 here when id is 0 too, because check()
			// copies id into a zero newid.
			if(newid == 0) {
				
				return;
				
			}

			ItemStack item = new ItemStack(Material.getMaterial(newid), newamount, newtype);
			
			ItemMeta meta = item.getItemMeta();
			
			meta.setDisplayName(newitemName);
			
			for(String enchantName : newenchantments.keySet()) {
				
				meta.addEnchant(Enchantment.getByName(enchantName), newenchantments.get(enchantName), true);
				
			}
			
			if(newhideAttributes) {
				
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
				
			}
			
			if(newhideUnbreakable) {
				
				meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
				
			}
			
			meta.setLore(newlore);
			
			meta.spigot().setUnbreakable(newunbreakable);
			
			if(item.getType() == Material.SKULL_ITEM) {
				
				((SkullMeta) meta).setOwner(newskullOwner);
				
			}
			
			item.setItemMeta(meta);
			
			player.setItemInHand(item);
			
		}
		
	}
	
	/**
	 * Runs all the actions..
	 * 
	 * @param player - the Player you want to give the Item to..
	 */
	@Deprecated
	public void runAction(final Player player, final Main plugin, PlayerInteractEvent event) {
		
		if(cd == null) {
			
			cd = new ArrayList<String>();
			
		}
		
		// On cooldown only the cooldown message goes out; feedback, the item swap, sound, effect
		// and every action are skipped.
		if(cooldown != -1 && cd.contains(player.getName())) {

			String s = SyntaxParser.parse(cooldownMessage, SyntaxParseType.PLAYER, player);
			
			if(!s.equalsIgnoreCase("none")) {
			
				player.sendMessage(s);
			
			}
			
		} else {
			
			// Unlike the current runAction, feedback is sent even when it parses to "none".
			player.sendMessage(SyntaxParser.parse(feedback, SyntaxParseType.PLAYER, player));
		
			check();
		
			giveNewItem(player, event);
		
			if(!sound.equalsIgnoreCase("none")) {
			
				player.playSound(player.getLocation(), Sound.valueOf(sound), 2000, 1);
			
			}
			
			if(!effect.equalsIgnoreCase("none")) {
				
				player.playEffect(player.getLocation(), Effect.valueOf(effect), 10);
				
			}
		
			// In this variant the actions exclude each other: only the first enabled one of
			// connect, teleport, openInventory and toggleHide runs, and runSQL is not read.
			if(connect) {
		
				try{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream(out);
			
					// BungeeCord plugin message: the subchannel "Connect", then the server name
					// for the player's rank, each written with writeUTF.
					dataOut.writeUTF("Connect");
					dataOut.writeUTF(connectServer.get(RankManager.getRank(player).name));

					player.sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
		
				} catch(Exception ex) {
					ex.printStackTrace();
				}
		
			} else if(teleport) {
		
				// split takes a regular expression, so the pipe has to be escaped; a string from
				// the constructor yields six parts.
				String[] array = teleportLoc.get(RankManager.getRank(player).name).split("\\|");
		
				World w = Bukkit.getWorld(array[0]);
		
				double x = Double.valueOf(array[1]);
		
				double y = Double.valueOf(array[2]);
		
				double z = Double.valueOf(array[3]);
		
				float yaw = Float.valueOf(array[4]);
		
				float pitch = Float.valueOf(array[5]);
		
				Location loc = new Location(w, x, y, z, yaw, pitch);
				
				player.teleport(loc);
		
			} else if(openInventory) {
			
				LobbyInventory inv = InventoryManager.getByName(inventoryName.get(RankManager.getRank(player).name));
			
				if(inv != null) {
				
					inv.play(player, plugin);
		
				}
			
			} else if(toggleHide) {
				
				HideManager.setHide(player, hide.get(RankManager.getRank(player).name));
				
			}
		
			if(cooldown != -1) {
			
				// No update() is called here, so this is the item's own list unless an earlier
				// update() replaced it.
				cd.add(player.getName());
			
				final String name = player.getName();
			
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					
					public void run() {
					
						cd.remove(name);
					
					}
					
				}, cooldown);
			
			}
		
		}
		
	}
	
	/**
	 * Points cd and cooldown at the item whose name matches cooldownOf, ignoring case, so every
	 * item with the same source shares one list and length. cooldownOf must name a loaded item,
	 * because match returns null otherwise and the field access throws.
	 */
	public void update() {
		
		cd = InteractManager.match(cooldownOf).cd;
		
		// If the source has no list yet, this fresh list belongs to this item only and the
		// source's field stays null.
		if(cd == null) {
			
			cd = new ArrayList<String>();
			
		}
		
		cooldown = InteractManager.match(cooldownOf).cooldown;
		
	}
	
	/**
	 * Runs all the actions..
	 * 
	 * @param player - the Player you want to give the Item to..
	 */	
	public void runAction(final Player player, final Main plugin) {
		
		// Pulls the shared cooldown state before the test below, so entries added through other
		// items with the same source count too.
		update();
		
		if(cd == null) {
			
			cd = new ArrayList<String>();
			
		}
		
		if(cooldown != -1 && cd.contains(player.getName())) {

			String s = SyntaxParser.parse(cooldownMessage, SyntaxParseType.PLAYER, player);
			
			if(!s.equalsIgnoreCase("none")) {
			
				player.sendMessage(s);
			
			}
			
		} else {
			
			// The feedback is parsed with the player first, and "none" after parsing sends
			// nothing.
			String fb = SyntaxParser.parse(feedback, SyntaxParseType.PLAYER, player);
			
			if(!fb.equalsIgnoreCase("none")) {
			
				player.sendMessage(fb);
			
			}
		
			// check() must come before giveNewItem so an item without new data compares equal and
			// keeps its stack.
			check();
		
			giveNewItem(player);
		
			// This one rank lookup keys every per-rank map below.
			Rank r = RankManager.getRank(player);
			
			if(!sound.equalsIgnoreCase("none")) {
			
				player.playSound(player.getLocation(), Sound.valueOf(sound), 2000, 1);
			
			}
			
			if(!effect.equalsIgnoreCase("none")) {
				
				player.playEffect(player.getLocation(), Effect.valueOf(effect), 10);
				
			}
			
			// The local sql below hides the field, hence this.sql; the statement stored for the
			// player's rank runs unless it is "none".
			if(sql != null && runSQL) {
				
				String sql = this.sql.get(r.name);
				
				if(!sql.equalsIgnoreCase("none")){
				
					SyntaxParser.execute(sql);
				
				}
				
			}
		
			// Unlike the deprecated runAction, each enabled action runs in turn, so one item can
			// for example both connect and open an inventory.
			if(connect) {
		
				try{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream(out);
			
					dataOut.writeUTF("Connect");
					dataOut.writeUTF(connectServer.get(r.name));

					player.sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
		
				} catch(Exception ex) {
					ex.printStackTrace();
				}
		
			}
			
			if(teleport) {
		
				String current = "";
				
				World w = null;
		
				double x = 0.0;
		
				double y = 0.0;
				
				double z = 0.0;
		
				float yaw = 0F;
		
				float pitch = 0F;
		
				String msg = teleportLoc.get(r.name);
				
				// index of the "world|x|y|z|yaw|pitch" part currently being read
				int part = 0;
				
				// Splits on '|' by hand: each separator stores the text read so far into the part
				// with the current index, then moves to the next part. For
				// world|1.5|64.0|-2.5|90.0|0.0, parts 0 to 4 are stored at separators and the loop
				// ends with part 5 and current "0.0". Parts that are missing keep 0 and a null
				// world.
				for(int i = 0; i < msg.length(); i++) {
					
					if(msg.charAt(i) == '|') {
						
						if(part == 0) {
						
							w = Bukkit.getWorld(current);
							
						} else if(part == 1) {
							
							x = Double.valueOf(current);
												
						} else if(part == 2) {
							
							y = Double.valueOf(current);
										
						} else if(part == 3) {
							
							z = Double.valueOf(current);
										
						} else if(part == 4) {
							
							yaw = Float.valueOf(current);
												
						} else if(part == 5) {
							
							pitch = Float.valueOf(current);
												
						}
						
						part++;
						
						current = "";
						
					} else {
						
						current += msg.charAt(i);
						
					}
					
				}
				
				// the pitch is the last part and has no trailing separator
				if(part == 5 && !current.isEmpty()) {
					
					pitch = Float.valueOf(current);
					
				}
		
				Location loc = new Location(w, x, y, z, yaw, pitch);
				
				player.teleport(loc);
		
			}
		
			if(openInventory) {
			
				// A name with no matching lobby inventory does nothing.
				LobbyInventory inv = InventoryManager.getByName(inventoryName.get(r.name));
			
				if(inv != null) {
				
					inv.play(player, plugin);
		
				}
			
			}
		
			if(toggleHide) {
				
				HideManager.setHide(player, hide.get(r.name));
				
			}
		
			// The name is added only after all actions have run; the delayed task removes it after
			// cooldown ticks from whatever list cd holds when the task runs, which after update()
			// is usually the shared list of the cooldownOf item.
			if(cooldown != -1) {
			
				cd.add(player.getName());
			
				final String name = player.getName();
			
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					
					public void run() {
					
						cd.remove(name);
					
					}
					
				}, cooldown);
			
			}
		
		}
		
	}

	/**
	 * Decides whether a used stack belongs to this item by click kind, type id, display name,
	 * unbreakable flag and enchantment count; amount, data, lore and the actual enchantments are
	 * not compared. Any exception during the checks counts as no match.
	 */
	public boolean tryToMatch(ItemStack item, boolean interact, boolean leftClick) {
		
		try{

		if(this.onInteract != interact) {
			
			return false;
			
		}
		
		if(!this.leftClick) {
			
			if(leftClick) {
				
				return false;
				
			}
			
		}
		
		if(item.getTypeId() != id) {
			
			return false;
			
		}
		
		if(!item.getItemMeta().getDisplayName().equals(itemName)) {
			
			return false;
			
		}
		
		if(!(item.getItemMeta().spigot().isUnbreakable() == unbreakable)) {
			
			return false;
			
		}

		if(item.getItemMeta().getEnchants().size() != enchantments.size()) {
			
			return false;
			
		}
		
		return true;
		
		} catch(Exception ex) {
			
			return false;
			
		}
		
	}
	
	/**
	 * Writes this item as pretty-printed JSON only when its file does not exist yet, so later
	 * changes to an item that already has a file are not written; the transient cooldown list is
	 * left out. mkdir creates only the Items folder, not missing parents.
	 */
	public void  save() {
		
		File dir = new File("plugins/" + Main.PLUGIN_NAME + "/Items");
		
		if(!dir.exists()) {
			
			dir.mkdir();
			
		}
		
		// The item name becomes the file name, and InteractManager.delete builds the same path
		// from a name.
		File json = new File("plugins/" + Main.PLUGIN_NAME +  "/Items/" + name + ".json");
		
		if(json.exists()) {
			
			return;
			
		}
			
		try {
			
			json.createNewFile();
			
			PrintWriter writer = new PrintWriter(json);
			
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			
			writer.println(gson.toJson(this, InteractItem.class));
			
			writer.close();
			
		} catch(Exception ex) {
			
			ex.printStackTrace();
			
		}
		
	}
	
}
