// Stand-in for the Spigot 1.10.2 server (stubs/): an objective, its display name and its scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	private DisplaySlot slot;
	private String displayName = "";
	private final Map<String, Integer> scores = new LinkedHashMap<>();

	public class Score {
		private final String entry;

		Score(String entry) {
			this.entry = entry;
		}

		public void setScore(int score) {
			scores.put(entry, score);
		}
	}

	/**
	 * Another objective here keeps this slot too; in Bukkit, setting it takes the slot from that
	 * objective.
	 */
	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public DisplaySlot getDisplaySlot() {
		return slot;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Score getScore(String entry) {
		return new Score(entry);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(displayName);
		for (Map.Entry<String, Integer> e : scores.entrySet()) {
			b.append(" | ").append(e.getKey()).append(" = ").append(e.getValue());
		}
		return b.toString();
	}
}
