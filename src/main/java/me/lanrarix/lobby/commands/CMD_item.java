/*
 * Runs the item command, which changes the stack in the player's hand: display name, lore lines,
 * the unbreakable flag, hidden item flags, and the owner of a skull. Text sub-commands join the
 * remaining arguments with spaces and pass them to SyntaxParser.parse. The normal versions pass
 * SyntaxParseType.PLAYER and the player for placeholders; the NoParse versions pass null for both.
 * Every edit first checks testNull, then reads the ItemMeta, changes it and writes it back with
 * setItemMeta, because changing the meta alone does not update the stack. Unmatched input calls
 * execute with no arguments, which prints the usage list.
 */
package me.lanrarix.lobby.commands;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CMD_item extends LobbyCommand {

	public CMD_item() {
		super("item", "item");
	}
	
	/**
	 * True when there is nothing to edit: no stack, no type, or AIR. Each editing branch checks it
	 * before touching the meta.
	 */
	public boolean testNull(Player p) {
		return p.getItemInHand() == null || p.getItemInHand().getType() == null || p.getItemInHand().getType() == Material.AIR;
	}
	
	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
		List<String> tab = new ArrayList<String>();
		if(!hasPermission(sender)) return tab;
		if(args.length == 1) {
			List<String> comp = new ArrayList<String>();
			comp.add("setName");
			comp.add("setNameNoParse");
			comp.add("addLore");
			comp.add("addLoreNoParse");
			comp.add("clearLore");
			comp.add("setOwner");
			comp.add("setOwnerNoParse");
			comp.add("setUnbreakable");
			comp.add("setBreakable");
			comp.add("hideUnbreakable");
			comp.add("hideAttributes");
			for(String s : comp) {
				if(args[0].equalsIgnoreCase("") || args[0].equalsIgnoreCase(" ")) {
					tab.add(s);
				} else {
					// Unlike invedit, the prefix match here ignores case, so "setn" and "SETN"
					// both suggest setName and setNameNoParse.
					if(s.toLowerCase().startsWith(args[0].toLowerCase())) {
						tab.add(s);
					}
				}
			}
			return tab;
		}
		// Only the first argument is completed; names, lore and owners get no suggestions.
		return tab;
	}
	
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(Main.prefix + "Only players can execute this command");
			return true;
		}
		if(!hasPermission(sender)) {
			noPermAction.play((Player) sender);
			return true;
		}
		Player p = (Player) sender;
		if(args.length == 0) {
			sender.sendMessage(Main.prefix + "/" + getUsage() +  " setname <Name> : Change the name of an item");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " setNameNoParse <Name> : Change the name of an item without using placeholders");
			sender.sendMessage(Main.prefix + "/" + getUsage() +  " addLore <Lore> : Change the lore of an item");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " addLoreNoParse <Lore> : Change the lore an item without using placeholders");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " setUnbreakable : Make your item unbreakable");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " setBreakable : Make your item breakable");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " clearLore : Removes the lore");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " hideUnbreakable : Hide the unbreakable tag");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " hideAttributes : Hide the attributes of your item");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " setOwner <Name> : Change the SkullOwner of skulls");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " setOwnerNoParse <Name>: Change the SkullOwner of skulls without using placeholders");
			return true;
		}
		// Matching ignores case, so the usage spelling "setname" and the tab spelling "setName"
		// both work.
		if(args.length >= 2 && args[0].equalsIgnoreCase("setname")) {
			String name = "";
			for(int i = 1; i < args.length; i++) {
				name += args[i] + " ";
			}
			// Drops the trailing space, so {"setname","Gold","Sword"} gives "Gold Sword".
			name = name.substring(0, name.length() - 1);
			if(testNull(p)) {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
				return true;
			}
			ItemMeta meta = p.getItemInHand().getItemMeta();
			// The PLAYER type and the player let placeholders in the name resolve for the player
			// who runs the command.
			meta.setDisplayName(SyntaxParser.parse(name, SyntaxParseType.PLAYER, p));
			p.getItemInHand().setItemMeta(meta);
			return true;
		}
		if(args.length >= 2 && args[0].equalsIgnoreCase("setnamenoparse")) {
			String name = "";
			for(int i = 1; i < args.length; i++) {
				name += args[i] + " ";
			}
			name = name.substring(0, name.length() - 1);
			if(testNull(p)) {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
				return true;
			}
			ItemMeta meta = p.getItemInHand().getItemMeta();
			// Passing null for both the type and the player is what makes this the NoParse
			// version.
			meta.setDisplayName(SyntaxParser.parse(name, null, null));
			p.getItemInHand().setItemMeta(meta);
			return true;
		}
		if(args.length >= 2 && args[0].equalsIgnoreCase("addlore")) {
			String name = "";
			for(int i = 1; i < args.length; i++) {
				name += args[i] + " ";
			}
			name = name.substring(0, name.length() - 1);
			if(testNull(p)) {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
				return true;
			}
			// getLore returns null when the item has no lore, so a new list is used instead; the
			// line is added at the end, so repeated addLore calls stack lines in order.
			List<String> lore = p.getItemInHand().getItemMeta().getLore();
			if(lore == null) lore = new ArrayList<String>();
			lore.add(SyntaxParser.parse(name, SyntaxParseType.PLAYER, p));
			// The lore list is set on a freshly read meta and then written back to the hand item.
			ItemMeta meta = p.getItemInHand().getItemMeta();
			meta.setLore(lore);
			p.getItemInHand().setItemMeta(meta);
			return true;
		}
		if(args.length >= 2 && args[0].equalsIgnoreCase("addlorenoparse")) {
			String name = "";
			for(int i = 1; i < args.length; i++) {
				name += args[i] + " ";
			}
			name = name.substring(0, name.length() - 1);
			if(testNull(p)) {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
				return true;
			}
			List<String> lore = p.getItemInHand().getItemMeta().getLore();
			if(lore == null) lore = new ArrayList<String>();
			lore.add(SyntaxParser.parse(name, null, null));
			ItemMeta meta = p.getItemInHand().getItemMeta();
			meta.setLore(lore);
			p.getItemInHand().setItemMeta(meta);
			return true;
		}
		// Flag sub-commands need exactly one argument; any extra argument sends the command to the
		// usage text.
		if(args.length == 1 && args[0].equalsIgnoreCase("setUnbreakable")) {
			if(!testNull(p)) {
				ItemMeta meta = p.getItemInHand().getItemMeta();
				// The unbreakable flag is set through the Spigot extension of ItemMeta.
				meta.spigot().setUnbreakable(true);
				p.getItemInHand().setItemMeta(meta);
			} else {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
			}
		} else if(args.length == 1 && args[0].equalsIgnoreCase("setbreakable")) {
			if(!testNull(p)) {
				ItemMeta meta = p.getItemInHand().getItemMeta();
				meta.spigot().setUnbreakable(false);
				p.getItemInHand().setItemMeta(meta);
			} else {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
			}
		} else if(args.length == 1 && args[0].equalsIgnoreCase("clearlore")) {
			if(!testNull(p)) {
				// Setting an empty list clears the lore, and also gives a lore-less item an empty
				// lore.
				List<String> lore = p.getItemInHand().getItemMeta().getLore();
				if(lore == null) lore = new ArrayList<String>();
				lore.clear();
				ItemMeta meta = p.getItemInHand().getItemMeta();
				meta.setLore(lore);
				p.getItemInHand().setItemMeta(meta);
			} else {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
			}
		} else if(args.length == 1 && args[0].equalsIgnoreCase("hideAttributes")) {
			if(!testNull(p)) {
				ItemMeta meta = p.getItemInHand().getItemMeta();
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
				p.getItemInHand().setItemMeta(meta);
			} else {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
			}
		} else if(args.length == 1 && args[0].equalsIgnoreCase("hideUnbreakable")) {
			if(!testNull(p)) {
				ItemMeta meta = p.getItemInHand().getItemMeta();
				meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
				p.getItemInHand().setItemMeta(meta);
			} else {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
			}
		} else if(args.length == 2 && args[0].equalsIgnoreCase("setOwner")) {
			if(!testNull(p)) {
				// The SkullMeta cast relies on this type check; any other material gets a message
				// instead.
				if(p.getItemInHand().getType() == Material.SKULL_ITEM) {
					SkullMeta meta = (SkullMeta) p.getItemInHand().getItemMeta();
					meta.setOwner(SyntaxParser.parse(args[1], SyntaxParseType.PLAYER, p));
					p.getItemInHand().setItemMeta(meta);
				} else {
					sender.sendMessage(Main.prefix + "That isn't a skull!");
				}
			} else {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
			}
		} else if(args.length == 2 && args[0].equalsIgnoreCase("setOwnerNoParse")) {
			if(!testNull(p)) {
				if(p.getItemInHand().getType() == Material.SKULL_ITEM) {
					SkullMeta meta = (SkullMeta) p.getItemInHand().getItemMeta();
					meta.setOwner(SyntaxParser.parse(args[1], null, null));
					p.getItemInHand().setItemMeta(meta);
				} else {
					sender.sendMessage(Main.prefix + "That isn't a skull!");
				}
			} else {
				p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
			}
		} else {
			execute(sender, label, new String[]{});
		}
		return true;
	}
}
