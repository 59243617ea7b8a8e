// Stand-in for the Spigot 1.10.2 server (stubs/): a command that a plugin registers in the command map.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		// Always empty, unlike Bukkit's stored aliases.
		return new ArrayList<>();
	}

	public String getDescription() {
		return "";
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
		return new ArrayList<>();
	}
}
