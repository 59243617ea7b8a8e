/*
 * Provides the base for lobby commands whose name, aliases, description, permission and allowed
 * ranks all come from commands.yml under Commands.<cfgSyntax>. The constructor picks the command
 * name from the configured usage if present and the default otherwise. It then writes the section
 * defaults through setup and builds the no-permission action. Configurations.COMMANDS must be
 * loaded before any subclass is constructed. Subclasses override execute and guard it with
 * hasPermission.
 */
package me.lanrarix.lobby.commands;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.rank.RankManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class LobbyCommand extends Command{

	/**
	 * defaultUsage seeds both the default usage and the default permission node; cfgSyntax names
	 * the config section.
	 */
	String defaultUsage;
	String cfgSyntax;
	Action noPermAction;

	public LobbyCommand(String defaultUsage, String cfgSyntax) {
		// The name must be resolved inline because super has to be the first statement; a
		// configured usage of "ranks" for cfgSyntax "rank" registers the command as "ranks".
		super((!Configurations.COMMANDS.getConfig().contains("Commands."+cfgSyntax+".usage")) ? defaultUsage : Configurations.COMMANDS.getConfig().getString("Commands."+cfgSyntax+".usage"));
		this.defaultUsage = defaultUsage;
		this.cfgSyntax = cfgSyntax;
		
		setup();
		
		noPermAction = new Action("Commands."+cfgSyntax+".noPermission", "You do not have permission to execute this command", Configurations.COMMANDS);
	}
	
	public List<String> getAliases() {
		List<String> al = new ArrayList<>();
		// Entries equal to "none" are dropped; the default list holds only "none", so a fresh
		// config yields no aliases.
		for(String s : Configurations.COMMANDS.getConfig().getStringList("Commands."+cfgSyntax+".aliases")) {
			if(!s.equalsIgnoreCase("none")) {
				al.add(s);
			}
		}
		return al;
	}
	
	public String getProvider() {
		return Configurations.COMMANDS.getConfig().getString("Commands."+cfgSyntax+".provider");
	}
	
	public boolean isEnabled() {
		return Configurations.COMMANDS.getConfig().getBoolean("Commands."+cfgSyntax+".enabled");
	}
	
	public String getDescription() {
		return Configurations.COMMANDS.getConfig().getString("Commands."+cfgSyntax+".description");
	}
	
	public void setup() {
		FileConfiguration cfg = Configurations.COMMANDS.getConfig();
		
		// addDefault does not overwrite values already in the file; because load enables
		// copyDefaults, missing keys are written out by the save below.
		cfg.addDefault("Commands."+cfgSyntax+".usage", defaultUsage);
		cfg.addDefault("Commands."+cfgSyntax+".description", "Command by DragonDrop Lobby");
		cfg.addDefault("Commands."+cfgSyntax+".enabled", true);
		
		cfg.addDefault("Commands."+cfgSyntax+".usePermission", true);
		// For example, defaultUsage "rank" gives the default node "Lobby.rank".
		cfg.addDefault("Commands."+cfgSyntax+".permission", "Lobby."+defaultUsage);
		
		cfg.addDefault("Commands."+cfgSyntax+".useRanks", true);
		cfg.addDefault("Commands."+cfgSyntax+".ranks", convertToStringList("admin"));
		
		List<String> aliases = new ArrayList<>();
		aliases.add("none");
		cfg.addDefault("Commands."+cfgSyntax+".aliases", aliases);
		
		cfg.addDefault("Commands."+cfgSyntax+".provider", "Lobby");
		
		Configurations.COMMANDS.saveConfig();
	}
	
	public boolean hasPermission(CommandSender sender) {
		// Senders that are not players, such as the console, pass every check.
		if(!(sender instanceof Player)) return true;
		//CONSOLE ALWAYS HAS PERMISSIONS
		
		FileConfiguration cfg = Configurations.COMMANDS.getConfig();
		boolean usePerm = cfg.getBoolean("Commands."+cfgSyntax+".usePermission");
		boolean useRanks = cfg.getBoolean("Commands."+cfgSyntax+".useRanks");
		String perm = cfg.getString("Commands."+cfgSyntax+".permission");
		List<String> ranks = cfg.getStringList("Commands."+cfgSyntax+".ranks");
		
		// Since | binds tighter than &&, the test is usePerm && (node held | node equals
		// "default"); the value "default" grants the command to every player while usePermission
		// is true.
		if(usePerm && sender.hasPermission(perm) | perm.equalsIgnoreCase("default")) {
			return true;
		} else if(useRanks && RankManager.hasRankString((Player) sender, ranks)) {
			return true;
		} else return false;
		
	}
	
	public String getUsage() {
		return Configurations.COMMANDS.getConfig().getString("Commands."+cfgSyntax+".usage");
	}


	
	private List<String> convertToStringList(String... list) {
		// The assert is only checked when the JVM runs with assertions enabled.
		assert list != null : "Unknown list (null : convertToString)";
		List<String> toReturn = new ArrayList<>();
		for(String s : list) {
			toReturn.add(s);
		}
		return toReturn;
	}
	
	/**
	 * Does nothing and reports success; subclasses supply the real behaviour.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return true;
	}

}
