// Stand-in for the Spigot 1.10.2 server (stubs/): a player's scoreboard, its objectives and teams.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
	private final List<Objective> objectives = new ArrayList<>();
	private final Map<String, Team> teams = new LinkedHashMap<>();

	/**
	 * Name and criteria are ignored; Bukkit, unlike this stub, throws on a duplicate name.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		Objective o = new Objective();
		objectives.add(o);
		return o;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives) {
			if (o.getDisplaySlot() == slot) {
				return o;
			}
		}
		return null;
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Team registerNewTeam(String name) {
		Team t = new Team(name);
		teams.put(name, t);
		return t;
	}

	public List<Team> getTeams() {
		return new ArrayList<>(teams.values());
	}
}
