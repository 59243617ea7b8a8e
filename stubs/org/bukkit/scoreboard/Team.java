// Stand-in for the Spigot 1.10.2 server (stubs/): a team of a scoreboard, its prefix, options and players.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class Team {
	public enum Option {
		NAME_TAG_VISIBILITY, DEATH_MESSAGE_VISIBILITY, COLLISION_RULE;
	}

	public enum OptionStatus {
		ALWAYS, NEVER, FOR_OTHER_TEAMS, FOR_OWN_TEAM;
	}

	private final String name;
	private String prefix = "";
	private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);
	private final List<String> players = new ArrayList<>();

	Team(String name) {
		this.name = name;
	}

	/**
	 * Accepts any length, unlike Bukkit, which throws for a prefix longer than 16 characters.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setOption(Option option, OptionStatus status) {
		options.put(option, status);
	}

	@Deprecated
	public void addPlayer(Player player) {
		players.add(player.getName());
	}

	@Override
	public String toString() {
		return name + " prefix '" + prefix + "' " + players + (options.isEmpty() ? "" : " " + options);
	}
}
