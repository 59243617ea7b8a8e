// Stand-in for the Spigot 1.10.2 server (stubs/): a help topic "/label" for every registered command label.
package org.bukkit.help;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;

public class HelpMap {
	private final CommandMap commands;

	public HelpMap(CommandMap commands) {
		this.commands = commands;
	}

	/** The description of the command that the topic "/label" names, or null. */
	public String getHelpTopic(String topic) {
		// Gives a String here, unlike Bukkit, where getHelpTopic returns a HelpTopic.
		Command c = topic.startsWith("/") ? commands.getCommand(topic.substring(1)) : null;
		return c == null ? null : "/" + c.getName() + ": " + c.getDescription();
	}
}
