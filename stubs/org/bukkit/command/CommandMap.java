// Stand-in for the Spigot 1.10.2 server (stubs/): the server's commands by label; dispatch runs one.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommandMap {
	private final Map<String, Command> known = new TreeMap<>();

	/** Registers the lower-cased name, the aliases and fallbackPrefix:name. */
	public boolean register(String fallbackPrefix, Command command) {
		String name = command.getName().toLowerCase();
		// A clashing label is overwritten and true returned; Bukkit keeps the first and returns
		// false.
		known.put(name, command);
		for (String alias : command.getAliases()) {
			known.put(alias.toLowerCase(), command);
		}
		known.put(fallbackPrefix.toLowerCase() + ":" + name, command);
		return true;
	}

	public Command getCommand(String label) {
		return known.get(label.toLowerCase());
	}

	public void clearCommands() {
		known.clear();
	}

	public boolean dispatch(CommandSender sender, String line) {
		String[] parts = line.split(" ");
		Command command = getCommand(parts[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
		}
		return true;
	}

	public List<String> tabComplete(CommandSender sender, String line) {
		String[] parts = line.split(" ", -1);
		Command command = getCommand(parts[0]);
		if (command == null || parts.length == 1) {
			return new ArrayList<>();
		}
		return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}
}
