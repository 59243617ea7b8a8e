/*
 * Manages saved interact actions through InteractManager. It lists them, reloads them from their
 * JSON files, deletes one by name, or creates a new one from the item the player holds. There are
 * two create forms, one for using the item and one for clicking it in an inventory. They differ
 * only in the extra false passed to InteractItem. The arguments give the action type and target,
 * but teleport stores the player's current location and togglehide accepts only the three HideType
 * names.
 */
package me.lanrarix.lobby.commands;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.interact.InteractActionType;
import me.lanrarix.lobby.interact.InteractItem;
import me.lanrarix.lobby.interact.InteractManager;
import me.lanrarix.lobby.utils.HideType;
import me.lanrarix.rank.RankManager;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CMD_interactaction extends LobbyCommand
{
	
	public CMD_interactaction() {
		super("interactaction", "interactaction");
	}

	/**
	 * True when the main hand holds nothing usable: a null stack, a null type, or AIR.
	 */
	public static boolean testNull(Player p)
	{
		if(p.getItemInHand() == null || p.getItemInHand().getType() == null || p.getItemInHand().getType() == Material.AIR)
			return true;
		return false;
	}
	
	/**
	 * Same test as above for any given stack.
	 */
	public static boolean testNull(ItemStack it)
	{
		if(it == null || it.getType() == null || it.getType() == Material.AIR)
			return true;
		return false;
	}
	
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) 
	{
		// The player check comes before the permission check, so console senders get this message
		// even without permission.
		if(!(sender instanceof Player))
		{
	        sender.sendMessage(Main.prefix + "§cOnly players can execute this command!");
	        return true;
		}
		if(hasPermission(sender))
		{
			Player p = (Player)sender;
			// With no arguments the help list is printed; unknown subcommands also end up here
			// through the recursive call at the bottom.
			if(args.length == 0)
			{
				sender.sendMessage(Main.prefix + "/" + getUsage() + " list : Shows all saved actions (json)!");
				sender.sendMessage(Main.prefix + "/" + getUsage() + " createActionOnInteract <connect|teleport|openinventory|togglehide> <Server|-|Inventoryname|SHOWALL:SHOWTEAM:HIDEALL> <Name> : Creates an Action with the item in your hand!");
				sender.sendMessage(Main.prefix + "/" + getUsage() + " createActionOnInvClick <connect|teleport|openinventory|togglehide> <Server|-|Inventoryname|SHOWALL:SHOWTEAM:HIDEALL> <Name> : Creates an Action with the item in your hand!");
				sender.sendMessage(Main.prefix + "/" + getUsage() + " deleteAction <Name> : Deletes an action!");
				sender.sendMessage(Main.prefix + "/" + getUsage() + " reload : reloads the json files!");
				return true;
			}
			else if(args.length == 1 && args[0].equalsIgnoreCase("reload"))
			{
				InteractManager.reload();
				sender.sendMessage(Main.prefix + "Json files reloaded!");
				return true;
			}
			else if(args.length >= 4 && args[0].equalsIgnoreCase("createActionOnInvClick"))
			{
				InteractActionType typ = null;
				// Each type is tested with its own if, with no else; an unmatched type leaves typ
				// null and is rejected below.
				if(args[1].equalsIgnoreCase("connect"))
					typ = InteractActionType.CONNECT;
				if(args[1].equalsIgnoreCase("teleport"))
					typ = InteractActionType.TELEPORT;
				if(args[1].equalsIgnoreCase("openinventory"))
					typ = InteractActionType.OPENINVENTORY;
				if(args[1].equalsIgnoreCase("togglehide"))
					typ = InteractActionType.TOGGLEHIDE;
				
				if(typ == null)
				{
					sender.sendMessage(Main.prefix + "Invalid Type! (" + args[1] + ")");
					return true;
				}
				
				// For connect and openinventory, the raw third argument (server or inventory name)
				// is stored as is; teleport replaces it with the location.
				Object obj = args[2];
				
				if(typ == InteractActionType.TELEPORT)
					obj = p.getLocation();
				
				if(typ == InteractActionType.TOGGLEHIDE)
				{
					// Input is matched in any case and stored as the enum name, so "showTeam"
					// becomes "SHOWTEAM".
					if(args[2].equalsIgnoreCase("showall"))
						obj = HideType.SHOWALL.toString();
					else if(args[2].equalsIgnoreCase("showteam"))
						obj = HideType.SHOWTEAM.toString();
					else if(args[2].equalsIgnoreCase("hideall"))
						obj = HideType.HIDEALL.toString();
					else
					{
						sender.sendMessage(Main.prefix + "Invalid HideType! (" + args[2] + ")");
						return true;
					}
				}
				
				// Joins args[3] onwards with spaces, and the substring drops the trailing space.
				// For example, "Main Menu" becomes "Main Menu " and then "Main Menu". The loop
				// runs at least once here, so the string is never empty when it is cut.
				String name = "";
				for(int i = 3; i < args.length; i++)
					name = name + args[i] + " ";
				name = name.substring(0, name.length() -1);
				
				if(!testNull(p))
				{
					// The trailing false is the only difference from the createActionOnInteract
					// branch, which uses the four-argument constructor.
					InteractItem item = new InteractItem(p.getItemInHand(), typ, obj, name, false);
					InteractManager.add(item);
					sender.sendMessage(Main.prefix + "Success!");
					return true;
				}
				else
				{
					p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
					return true;
				}
			}
			else if(args.length >= 4 && args[0].equalsIgnoreCase("createActionOnInteract"))
			{
				InteractActionType typ = null;
				if(args[1].equalsIgnoreCase("connect"))
					typ = InteractActionType.CONNECT;
				if(args[1].equalsIgnoreCase("teleport"))
					typ = InteractActionType.TELEPORT;
				if(args[1].equalsIgnoreCase("openinventory"))
					typ = InteractActionType.OPENINVENTORY;
				if(args[1].equalsIgnoreCase("togglehide"))
					typ = InteractActionType.TOGGLEHIDE;
				
				if(typ == null)
				{
					sender.sendMessage(Main.prefix + "Invalid Type! (" + args[1] + ")");
					return true;
				}
				
				Object obj = args[2];
				
				if(typ == InteractActionType.TELEPORT)
					obj = p.getLocation();
				
				if(typ == InteractActionType.TOGGLEHIDE)
				{
					if(args[2].equalsIgnoreCase("showall"))
						obj = HideType.SHOWALL.toString();
					else if(args[2].equalsIgnoreCase("showteam"))
						obj = HideType.SHOWTEAM.toString();
					else if(args[2].equalsIgnoreCase("hideall"))
						obj = HideType.HIDEALL.toString();
					else
					{
						sender.sendMessage(Main.prefix + "Invalid HideType! (" + args[2] + ")");
						return true;
					}
				}
				
				String name = "";
				for(int i = 3; i < args.length; i++)
					name = name + args[i] + " ";
				
				name = name.substring(0, name.length() -1);
				if(!testNull(p))
				{
					// Four-argument form of the constructor, used for the plain interact action.
					InteractItem item = new InteractItem(p.getItemInHand(), typ, obj, name);
					InteractManager.add(item);
					sender.sendMessage(Main.prefix + "Success!");
					return true;
				}
				else
				{
					p.sendMessage(Main.prefix + "You have to hold an item in your hand!");
					return true;
				}
			}
			else if(args.length >= 2 && args[0].equalsIgnoreCase("deleteaction"))
			{
				// The name is built from args[1] onwards the same way; args.length >= 2 guarantees
				// at least one word before the trailing space is cut.
				String name = "";
				for(int i = 1; i < args.length; i++)
					name = name + args[i] + " ";
				name = name.substring(0, name.length() -1);
				
				// match returns null when no saved action has this name, which gives "Unknown
				// action!".
				if(InteractManager.match(name) != null)
				{
					InteractManager.delete(name);
					sender.sendMessage(Main.prefix + "Success!");
					sender.sendMessage(Main.prefix + "Please reload your server!");
					return true;
				}
				else
				{
					sender.sendMessage(Main.prefix + "Unknown action!");
					return true;
				}
			}
			else if(args.length == 1 && args[0].equalsIgnoreCase("list"))
			{
				sender.sendMessage(Main.prefix + "Saved Jsons:");
				for(InteractItem ai : InteractManager.getAll())
				{
					sender.sendMessage(Main.prefix + ai.name);
					// The teleport, server and inventory values are stored per rank and looked up
					// by the sender's rank name; "-" is shown when the flag is false.
					sender.sendMessage(Main.prefix + "- Teleport & Location: " + ai.teleport + " & " + (ai.teleport?ai.teleportLoc.get(RankManager.getRank(p).name):"-"));
					sender.sendMessage(Main.prefix + "- Connect & Server: " + ai.connect + " & " + (ai.connect?ai.connectServer.get(RankManager.getRank(p).name):"-"));
					sender.sendMessage(Main.prefix + "- OpenInventory & Inventory: " + ai.openInventory + " & " + (ai.openInventory?ai.inventoryName.get(RankManager.getRank(p).name):"-"));
					sender.sendMessage(Main.prefix + "- ID & Name: " + ai.id + " & " + ai.itemName);
				}
				return true;
			}
			else
			{
				// unknown subcommand: show the help
				execute(sender, label, new String[] { });
				return true;
			}
		}
		else
		{
			// Only players reach this point, since console senders were rejected above, so the
			// cast holds.
			noPermAction.play((Player)sender);
		}
		return true;
	}

}
