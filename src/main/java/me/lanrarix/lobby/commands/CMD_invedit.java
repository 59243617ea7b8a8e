/*
 * Runs the invedit command, which lists, creates, edits and previews LobbyInventory objects stored
 * through InventoryManager. execute picks a sub-command by its first argument, ignoring case, and
 * by the argument count; any input that matches no branch calls execute again with no arguments,
 * which prints the usage text. Multi-word inventory names are rebuilt by joining the trailing
 * arguments with single spaces. tabComplete offers sub-command names for the first argument, and
 * registered inventory names where the command expects a name.
 */
package me.lanrarix.lobby.commands;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.inventory.InventoryManager;
import me.lanrarix.lobby.inventory.LobbyInventory;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_invedit extends LobbyCommand {

	/**
	 * Used only by the play sub-command, which passes it to LobbyInventory.play.
	 */
	Main plugin;
	
	public CMD_invedit(Main plugin) {
		super("invedit", "invedit");
		this.plugin = plugin;
	}

	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
		List<String> tab = new ArrayList<String>();
		// Without permission nothing is suggested, so the sub-command names stay hidden.
		if(!hasPermission(sender)) return tab;
		List<String> comp = new ArrayList<String>();
		if(args.length == 1) {
			comp.add("list");
			comp.add("createInventory");
			comp.add("edit");
			comp.add("setMaxShapes");
			comp.add("setDelay");
			comp.add("play");
			comp.add("reload");
			for(String s : comp) {
				// An empty or single-space argument lists every sub-command; otherwise the match
				// is a case-sensitive prefix, so "se" gives setMaxShapes and setDelay, but "SE"
				// gives nothing.
				if(args[0].equalsIgnoreCase("") || args[0].equalsIgnoreCase(" ")) {
					tab.add(s);
				} else {
					if(s.startsWith(args[0])) {
						tab.add(s);
					}
				}
			}
			return tab;
		}
		// For these three sub-commands the second argument is a number, so names are matched
		// against args[2] only, even when more words follow it.
		if(args.length >= 3) {
			if(args[0].equalsIgnoreCase("edit")) {
				for(LobbyInventory inv : InventoryManager.getAll()) {
					comp.add(inv.getName());
				}
				for(String s : comp) {
					if(args[2].equalsIgnoreCase("") || args[2].equalsIgnoreCase(" ")) {
						tab.add(s);
					} else {
						if(s.startsWith(args[2])) {
							tab.add(s);
						}
					}
				}
				return tab;
			}
			if(args[0].equalsIgnoreCase("setMaxShapes")) {
				for(LobbyInventory inv : InventoryManager.getAll()) {
					comp.add(inv.getName());
				}
				for(String s : comp) {
					if(args[2].equalsIgnoreCase("") || args[2].equalsIgnoreCase(" ")) {
						tab.add(s);
					} else {
						if(s.startsWith(args[2])) {
							tab.add(s);
						}
					}
				}
				return tab;
			}
			if(args[0].equalsIgnoreCase("setDelay")) {
				for(LobbyInventory inv : InventoryManager.getAll()) {
					comp.add(inv.getName());
				}
				for(String s : comp) {
					if(args[2].equalsIgnoreCase("") || args[2].equalsIgnoreCase(" ")) {
						tab.add(s);
					} else {
						if(s.startsWith(args[2])) {
							tab.add(s);
						}
					}
				}
				return tab;
			}
		}
		// play takes the name right after the sub-command, so args[1] is matched; edit with only
		// two arguments also ends here and gets an empty list.
		if(args.length >= 2) {
			if(args[0].equalsIgnoreCase("play")) {
				for(LobbyInventory inv : InventoryManager.getAll()) {
					comp.add(inv.getName());
				}
				for(String s : comp) {
					if(args[1].equalsIgnoreCase("") || args[1].equalsIgnoreCase(" ")) {
						tab.add(s);
					} else {
						if(s.startsWith(args[1])) {
							tab.add(s);
						}
					}
				}
				return tab;
			}
		}
		return tab;
	}
	
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// Console senders are rejected before the permission check, because a failed check plays
		// noPermAction on the sender cast to Player.
		if(!(sender instanceof Player)) {
			sender.sendMessage(Main.prefix + "§cOnly players can execute this command!");
			return true;
		}
		if(!hasPermission(sender)) {
			noPermAction.play((Player) sender);
			return true;
		}
		if(args.length == 0) {
			sender.sendMessage(Main.prefix + "/" + getUsage() + ": ");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " list : Shows all inventories");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " createInventory <Size> <Name> : creates an inventory");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " edit <Shape> <Name> : Edit Shape <Shape> of your Inventory");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " setMaxShapes <Shapes> <Name> : Set the max numbers of shapes");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " setDelay <delay> <Name> : Set the delay of your shapes");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " play <Name> : Open an inventory (to see if it works)");
			sender.sendMessage(Main.prefix + "/" + getUsage() + " reload : Reload all inventories");
			return true;
		}
		// "list" must be the only argument; each registered inventory prints its name, shape count
		// and delay.
		if(args.length == 1 && args[0].equalsIgnoreCase("list")) {
			sender.sendMessage(Main.prefix + "Saved inventories:");
			for(LobbyInventory inv : InventoryManager.getAll()) {
				sender.sendMessage(Main.prefix + inv.getName());
				sender.sendMessage(Main.prefix + "- Shapes: " + inv.getShapes());
				sender.sendMessage(Main.prefix + "- Delay (Ticks): " + inv.getDelay());
			}
			return true;
		}
		if(args.length >= 3 && args[0].equalsIgnoreCase("createInventory")) {
			int size = 0;
			try {
				// Non-numeric input such as "abc" throws, and the user gets a message instead of a
				// stack trace.
				size = Integer.valueOf(args[1]);
			} catch(Exception ex) {
				sender.sendMessage(Main.prefix + args[1] + " has to be a number!");
				return true;
			}
			String name = "";
			// For {"createInventory","27","My","Menu"} this builds "My Menu " and the substring
			// trims it to "My Menu"; the >= 3 guard ensures at least one word, so the substring
			// never sees an empty string.
			for(int i = 2; i < args.length; i++) {
				name += args[i] + " ";
			}
			name = name.substring(0, name.length() - 1);
			final LobbyInventory inv = new LobbyInventory(name, size);

			// The size is passed to LobbyInventory unchecked, and the inventory is registered at
			// once.
			InventoryManager.register(inv);
			sender.sendMessage(Main.prefix + "Success!");
			sender.sendMessage(Main.prefix + "Edit with: \"/" + getUsage() + " edit <Shape> " + name + "\" !");
			return true;
		}
		if(args.length >= 3 && args[0].equalsIgnoreCase("edit")) {
			int shape = 0;
			try {
				shape = Integer.valueOf(args[1]);
			} catch(Exception ex) {
				sender.sendMessage(Main.prefix + args[1] + " has to be a number!");
				return true;
			}
			String name = "";
			for(int i = 2; i < args.length; i++) {
				name += args[i] + " ";
			}
			name = name.substring(0, name.length() - 1);
			// Lookup uses the rebuilt name, so a multi-word name must match word for word with
			// single spaces.
			LobbyInventory inv = InventoryManager.getByName(name);
			if(inv == null) {
				sender.sendMessage(Main.prefix + "This inventory doesn't exist!");
				return true;
			}
			((Player) sender).openInventory(inv.getShape(shape).toInventory());
			// Puts "<name> <SPLIT> <shape>" under the sender's name, for example "My Menu <SPLIT>
			// 2", after the shape's inventory has been opened.
			InventoryManager.edit.put(sender.getName(), inv.getName() + " <SPLIT> " + shape);
			return true;
		}
		if(args.length >= 3 && args[0].equalsIgnoreCase("setMaxShapes")) {			
			int shape = 0;
			try {
				shape = Integer.valueOf(args[1]);
			} catch(Exception ex) {
				sender.sendMessage(Main.prefix + args[1] + " has to be a number!");
				return true;
			}
			String name = "";
			for(int i = 2; i < args.length; i++) {
				name += args[i] + " ";
			}
			name = name.substring(0, name.length() - 1);
			LobbyInventory inv = InventoryManager.getByName(name);
			if(inv == null) {
				sender.sendMessage(Main.prefix + "This inventory doesn't exist!");
				return true;
			}
			inv.setShapes(shape);
			sender.sendMessage(Main.prefix + "Success!");
			return true;
		}
		// reload accepts no extra arguments; "reload x" falls through to the usage text.
		if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
			InventoryManager.reload();
			sender.sendMessage(Main.prefix + "Reload complete!");
			return true;
		}
		if(args.length >= 3 && args[0].equalsIgnoreCase("setDelay")) {
			int delay = 0;
			try {
				delay = Integer.valueOf(args[1]);
			} catch(Exception ex) {
				sender.sendMessage(Main.prefix + args[1] + " has to be a number!");
				return true;
			}
			String name = "";
			for(int i = 2; i < args.length; i++) {
				name += args[i] + " ";
			}
			name = name.substring(0, name.length() - 1);
			LobbyInventory inv = InventoryManager.getByName(name);
			if(inv == null) {
				sender.sendMessage(Main.prefix + "This inventory doesn't exist!");
				return true;
			}
			// The value is in ticks, as the list output labels it.
			inv.setDelay(delay);
			sender.sendMessage(Main.prefix + "Success!");
			return true;
		}
		if(args.length >= 2 && args[0].equalsIgnoreCase("play")) {
			String name = "";
			// play has no numeric argument, so the name starts at index 1.
			for(int i = 1; i < args.length; i++) {
				name += args[i] + " ";
			}
			name = name.substring(0, name.length() - 1);
			LobbyInventory inv = InventoryManager.getByName(name);
			if(inv == null) {
				sender.sendMessage(Main.prefix + "This inventory doesn't exist!");
				return true;
			}
			inv.play((Player) sender, plugin);
			return true;
		}
		// The empty array hits the args.length == 0 branch, which prints usage and returns, so the
		// recursion goes only one level deep.
		execute(sender, label, new String[]{});
		return true;
	}
}
