/*
 * Builds one rank from the rank configuration, reading each field from the section Rank.<key>,
 * where the key is the constructor argument; the priority, permission and SQL fields later decide
 * which rank a player gets.
 */
package me.lanrarix.rank;

import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.utils.SyntaxParser;

import org.bukkit.configuration.file.FileConfiguration;

public class Rank {
	public String name;
	public String permission;
	public String sqlSyntax;
	public String prefix;

	public int priority;

	public boolean usePermission;
	public boolean useSQL;

	public Rank(String syntax) {
		FileConfiguration cfg = Configurations.RANK.getConfig();
		this.name = cfg.getString("Rank." + syntax + ".name");
		// A missing name falls back to the key, so name comparisons elsewhere always have a value.
		if (name == null)
			name = syntax;
		this.priority = cfg.getInt("Rank." + syntax + ".priority");
		this.permission = cfg.getString("Rank." + syntax + ".permission");
		this.sqlSyntax = cfg.getString("Rank." + syntax + ".sqlSyntax");
		this.usePermission = cfg.getBoolean("Rank." + syntax + ".usePermission");
		this.useSQL = cfg.getBoolean("Rank." + syntax + ".useSQL");
		this.prefix = SyntaxParser.parse(cfg.getString("Rank." + syntax + ".prefix"), null, null);

	}
}
