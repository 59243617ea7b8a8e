/*
 * Admits a player through either a configured permission node or a list of ranks, both stored
 * under one config prefix. Construction writes the defaults for that prefix (usePermission,
 * permission, useRanks and ranks) and saves. hasPermission reads these keys again on each call
 * instead of caching them.
 */
package me.lanrarix.lobby.utils;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.rank.RankManager;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PermSet {

	String cfgSyntax;
	String defaultPerm;
	ListenerConfiguration cfg;

	public PermSet(String cfgSyntax, String defaultPerm, ListenerConfiguration conf) {
		this.cfgSyntax = cfgSyntax;
		this.defaultPerm = defaultPerm;
		this.cfg = conf;
		setup();
	}

	public PermSet(String cfgSyntax, String defaultPerm, Configurations conf) {
		this.cfgSyntax = cfgSyntax;
		this.defaultPerm = defaultPerm;
		this.cfg = new ListenerConfiguration(conf.getFile(), conf.getConfig());
		setup();
	}

	public void setup() {
		FileConfiguration cfg = this.cfg.getConfig();
		cfg.addDefault(cfgSyntax + ".usePermission", true);
		cfg.addDefault(cfgSyntax + ".permission", defaultPerm);
		cfg.addDefault(cfgSyntax + ".useRanks", true);
		List<String> ranks = new ArrayList<String>();
		ranks.add("admin");
		cfg.addDefault(cfgSyntax + ".ranks", ranks);
		this.cfg.saveConfig();
	}

	public boolean hasPermission(CommandSender sender) {
		// Any sender that is not a player, such as the console, always passes.
		if (!(sender instanceof Player))
			return true;
		String perm = cfg.getConfig().getString(cfgSyntax + ".permission");
		boolean usePerm = cfg.getConfig().getBoolean(cfgSyntax + ".usePermission");
		// A permission value of "default", in any case, admits every player whenever usePermission
		// is true.
		if (usePerm && (sender.hasPermission(perm) | perm.equalsIgnoreCase("default")))
			return true;
		boolean useRanks = cfg.getConfig().getBoolean(cfgSyntax + ".useRanks");
		if (useRanks && RankManager.hasRankString((Player) sender, cfg.getConfig().getStringList(cfgSyntax + ".ranks")))
			return true;
		return false;
	}
}
