/*
 * Changes game modes for players. With no argument it toggles the sender between creative and
 * adventure, and with one argument it sets the sender's mode. With two arguments it sets another
 * online player's mode, which also needs the separate "other" permission. A mode is accepted as a
 * number, a full name or a short form, in any case. Each change plays a configurable Action
 * message, and tab completion suggests 0 to 3 and then online player names.
 */
package me.lanrarix.lobby.commands;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.PermSet;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_gamemode extends LobbyCommand
{
	/**
	 * Message shown to the sender after changing their own mode; text and default come from
	 * Configurations.COMMANDS, with %gamemode% as a placeholder.
	 */
	Action own = new Action("gamemode.own", "Your gamemode has been changed: %gamemode%", Configurations.COMMANDS);
	/**
	 * Extra permission checked only in the two-argument branch, on top of the command's own
	 * permission.
	 */
	PermSet other = new PermSet("gamemode.permission.other", "Lobby.Gamemode.other", Configurations.COMMANDS);
	/**
	 * Sent to the sender after changing someone else's mode; %name% refers to the target.
	 */
	Action other_own = new Action("gamemode.other.own", "You have changed the gamemode of %name%: %gamemode%", Configurations.COMMANDS);
	/**
	 * Sent to the target player whose mode was changed.
	 */
	Action other_other = new Action("gamemode.other.other", "Your gamemode has been changed: %gamemode%", Configurations.COMMANDS);
	
	public CMD_gamemode() {
		super("gamemode", "gamemode");
	}
	
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args)
        throws IllegalArgumentException
    {
      List<String> tab = new ArrayList<>();
      // Without the base permission no suggestions are offered at all.
      if (!hasPermission(sender))
      {
        return tab;
      }
      if (args.length == 1)
      {
        tab.add("0");
        tab.add("1");
        tab.add("2");
        tab.add("3");
      }
      else if (args.length == 2)
      {
        for (Player p : Bukkit.getOnlinePlayers()) {
          // Case-insensitive prefix match: typing "st" suggests both "Steve" and "STORM".
          if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
            tab.add(p.getName());
          }
        }
        return tab;
      }
      return tab;
    }

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) 
	{
		if(hasPermission(sender))
		{
			// Every branch below acts on the sender as a Player, so console senders are turned
			// away before arguments are read.
			if(!(sender instanceof Player))
			{
		        sender.sendMessage(Main.prefix + "§cOnly players can execute this command!");
		        return true;
			}
			
			Player p = (Player)sender;
			
			if(args.length == 0)
			{
				// Toggle rule: creative or spectator goes to adventure, while survival or
				// adventure goes to creative. For example, a player in survival ends up in
				// creative.
				if(p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR)
				{
					p.setGameMode(GameMode.ADVENTURE);
					own.play(p);
				}
				else
				{
					p.setGameMode(GameMode.CREATIVE);
					own.play(p);
				}
			}
			else if(args.length == 1)
			{
				// "0", "survival" and "s" are equivalent; "sp" is kept distinct from "s" because
				// equalsIgnoreCase needs a full match.
				if(args[0].equalsIgnoreCase("0") || args[0].equalsIgnoreCase("survival") || args[0].equalsIgnoreCase("s"))
				{
					p.setGameMode(GameMode.SURVIVAL);
					own.play(p);
				}
				else if(args[0].equalsIgnoreCase("1") || args[0].equalsIgnoreCase("creative") || args[0].equalsIgnoreCase("c"))
				{
					p.setGameMode(GameMode.CREATIVE);
					own.play(p);
				}
				else if(args[0].equalsIgnoreCase("2") || args[0].equalsIgnoreCase("adventure") || args[0].equalsIgnoreCase("a"))
				{
					p.setGameMode(GameMode.ADVENTURE);
					own.play(p);
				}
				else if(args[0].equalsIgnoreCase("3") || args[0].equalsIgnoreCase("spectator") || args[0].equalsIgnoreCase("sp"))
				{
					p.setGameMode(GameMode.SPECTATOR);
					own.play(p);
				}
				else
				{
					p.sendMessage(Main.prefix + "/" + getUsage() + " §f[§10:survival:s§f|§21:creative:c§f|§32:adventure:a§f|§c3:spectator:sp§f] [Player]");
				}
			}
			else if(args.length == 2)
			{
				if(other.hasPermission(sender))
				{
					// Bukkit.getPlayer returns null when no online player matches the name.
					Player p2 = Bukkit.getPlayer(args[1]);
					if(p2 == null)
					{
				        sender.sendMessage(Main.prefix + "§cError: Player not online!");
				        return true;
					}
					if(args[0].equalsIgnoreCase("0") || args[0].equalsIgnoreCase("survival") || args[0].equalsIgnoreCase("s"))
					{
						p2.setGameMode(GameMode.SURVIVAL);
						// The sender gets other_own with the target p2 passed along for its
						// placeholders, and then the target gets other_other.
						other_own.playAndParseOther(p, p2);
						other_other.play(p2);
					}
					else if(args[0].equalsIgnoreCase("1") || args[0].equalsIgnoreCase("creative") || args[0].equalsIgnoreCase("c"))
					{
						p2.setGameMode(GameMode.CREATIVE);
						other_own.playAndParseOther(p, p2);
						other_other.play(p2);
					}
					else if(args[0].equalsIgnoreCase("2") || args[0].equalsIgnoreCase("adventure") || args[0].equalsIgnoreCase("a"))
					{
						p2.setGameMode(GameMode.ADVENTURE);
						other_own.playAndParseOther(p, p2);
						other_other.play(p2);
					}
					else if(args[0].equalsIgnoreCase("3") || args[0].equalsIgnoreCase("spectator") || args[0].equalsIgnoreCase("sp"))
					{
						p2.setGameMode(GameMode.SPECTATOR);
						other_own.playAndParseOther(p, p2);
						other_other.play(p2);
					}
					else
					{
						// An unknown mode prints usage and leaves the target unchanged.
						p.sendMessage(Main.prefix + "/" + getUsage() + " §f[§10:survival:s§f|§21:creative:c§f|§32:adventure:a§f|§c3:spectator:sp§f] [Player]");
					}
				}
				else
				{
					noPermAction.play(p);
				}
			}
			else
			{
				p.sendMessage(Main.prefix + "/" + getUsage() + " §f[§10:survival:s§f|§21:creative:c§f|§32:adventure:a§f|§c3:spectator:sp§f] [Player]");
			}
		}
		else
		{
			noPermAction.play((Player)sender);
		}
		return true;
	}

}
