/*
 * Handles the rank command, which lists the configured ranks, shows an online player's rank, or
 * stores a new rank for an online player through SQLRankManager. It also supplies tab completion
 * for each argument position. Both paths check the inherited hasPermission first. Without
 * permission, tabComplete returns an empty list and execute plays the configured no-permission
 * action.
 */
package me.lanrarix.lobby.commands;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;
import me.lanrarix.sql.SQLRankManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_rank extends LobbyCommand {

	/**
	 * Uses "rank" as both the default usage and the config key, so this command's settings live
	 * under Commands.rank in commands.yml.
	 */
	public CMD_rank() {
		super("rank", "rank");
	}
	
	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
		List<String> comp = new ArrayList<String>();
		if(hasPermission(sender)) {
			if (args.length == 1) {
				// An empty or single-space first argument offers all three subcommands.
				if(args[0].equalsIgnoreCase(" ") || args[0].equalsIgnoreCase("")) {
					comp.add("list");
					comp.add("set");
					comp.add("get");
				} else {
					// The three names start with different letters, so a non-empty prefix can
					// match at most one of them; for example, "se" yields only "set".
					if("list".startsWith(args[0].toLowerCase())) {
						comp.add("list");
					} else if("set".startsWith(args[0].toLowerCase())) {
						comp.add("set");
					} else if("get".startsWith(args[0].toLowerCase())) {
						comp.add("get");
					}
				}
			}
			
			//'set' | 'get' <Player>
			if(args.length == 2 && args[0].equalsIgnoreCase("get") | args[0].equalsIgnoreCase("set")) {
				for(Player p : Bukkit.getOnlinePlayers()) {
					if(args[1].equalsIgnoreCase(" ") || args[1].equalsIgnoreCase("")) {
						comp.add(p.getName());
					} else {
						if(p.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
							comp.add(p.getName());
						}
					}
				}
			}
			
			//set <Player> <Rank>
			if(args.length == 3 && args[0].equalsIgnoreCase("set")) {
				// Ranks are matched by case-insensitive prefix but suggested in upper case; for
				// example, "ad" suggests "ADMIN" for a rank named admin.
				for(Rank r : Main.ranks) {
					if(args[2].equalsIgnoreCase(" ") || args[2].equalsIgnoreCase("")) {
						comp.add(r.name.toUpperCase());
					} else {
						if(r.name.toLowerCase().startsWith(args[2].toLowerCase())) {
							comp.add(r.name.toUpperCase());
						}
					}
				}
			}
			
			return comp;
		} else {
			return comp;
		}
	}
	
	public boolean execute(CommandSender sender, String label, String[] args) {
		if(hasPermission(sender)) {
			if(args.length == 0) {
				sender.sendMessage(Main.prefix+"§f/"+getUsage()+" §f<§1list§f|§2get§f|§3set§f> [§2Player§f|§3Player§f] [§3Rank§f]");
			} else {
				// The list subcommand works only with exactly one argument; "list x" falls through
				// to the usage message.
				if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
					sender.sendMessage(Main.prefix+"Ranks:");
					for(Rank r : Main.ranks) {
						sender.sendMessage(Main.prefix+r.prefix+r.name+":");
						sender.sendMessage(Main.prefix+"- Priority: "+r.priority);
						sender.sendMessage(Main.prefix+"- usePermission & Permission: "+r.usePermission+" & "+r.permission);
						sender.sendMessage(Main.prefix+"- useSQL & SQLSyntax: "+r.useSQL+" & "+r.sqlSyntax);
					}
					return true;
				} else if (args.length == 2 && args[0].equalsIgnoreCase("get")) {
					String player = args[1];
					if(Bukkit.getPlayer(player) != null) {
						Rank r = RankManager.getRank(Bukkit.getPlayer(player));
						sender.sendMessage(Main.prefix+"Rank of "+player+": "+r.prefix+r.name);
					} else {
						sender.sendMessage(Main.prefix+"That player isn't online!");
					}
				} else if (args.length == 3 && args[0].equalsIgnoreCase("set")) {
					String player = args[1];
					String rank = args[2];
					if(Bukkit.getPlayer(player) != null) {
						Rank ra = null;
						// The loop does not break, so if two ranks share a name ignoring case, the
						// later one in Main.ranks is used.
						for(Rank r : Main.ranks) {
							if(r.name.equalsIgnoreCase(rank)) {
								ra  = r;
							}
						}
						if(ra == null) {
							sender.sendMessage(Main.prefix+"Invalid Rank!");
							return true;
						}
						// A null result from the SQL lookup means the player has no stored row
						// yet, so one is inserted; otherwise the existing row is updated.
						if(SQLRankManager.getRank(Bukkit.getPlayer(player)) == null) {
							SQLRankManager.insertRank(Bukkit.getPlayer(player), ra);
						} else {
							SQLRankManager.setRank(Bukkit.getPlayer(player), ra);
						}
						sender.sendMessage(Main.prefix+"Success!");
						return true;
					} else {
						sender.sendMessage(Main.prefix+"§cError: Player not online!");
					}
				} else {
					// Any other argument shape re-enters with no arguments, which prints the usage
					// line.
					this.execute(sender, label, new String[0]);
				}
			}
		} else {
			// hasPermission returns true for non-player senders, so only players reach this cast.
			noPermAction.play((Player) sender);
		}
		return true;
	}

}
