// Stand-in for the Spigot 1.10.2 server (stubs/): the one flat world; blocks at y <= 63 are ground unless set.
package org.bukkit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final Map<String, String> gameRules = new TreeMap<>();
	private boolean storm, thundering;
	private int lastEntityId;

	public World(String name) {
		this.name = name;
		save();
	}

	public String getName() {
		return name;
	}

	public File getWorldFolder() {
		return new File(name);
	}

	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	/** The highest block that is not air in the column of the location. */
	public Block getHighestBlockAt(Location loc) {
		Block b = loc.clone().getBlock();
		// This stub returns the highest non-air block itself; Bukkit 1.10 returns the air block
		// just above it.
		for (int y = 255; y > 0; y--) {
			if (getType(b.getX(), y, b.getZ()) != Material.AIR) {
				return getBlockAt(b.getX(), y, b.getZ());
			}
		}
		return getBlockAt(b.getX(), 0, b.getZ());
	}

	public Material getType(int x, int y, int z) {
		Material m = blocks.get(x + "," + y + "," + z);
		return m != null ? m : y > 63 ? Material.AIR : y == 63 ? Material.GRASS : Material.DIRT;
	}

	public void setType(int x, int y, int z, Material m) {
		blocks.put(x + "," + y + "," + z, m);
	}

	/** Entity ids count from 1 in each run of the server. */
	public int nextEntityId() {
		return ++lastEntityId;
	}

	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	public void addEntity(Entity e) {
		entities.add(e);
	}

	public void removeEntity(Entity e) {
		entities.remove(e);
	}

	public boolean setGameRuleValue(String rule, String value) {
		// Any rule name is accepted and printed here, while the real server returns false for a
		// rule it does not know.
		gameRules.put(rule, value);
		System.out.println("[" + name + "] gamerule " + rule + " = " + value);
		return true;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setThundering(boolean thundering) {
		this.thundering = thundering;
	}

	public boolean isThundering() {
		return thundering;
	}

	/** Writes the world's level file into its folder. */
	public void save() {
		getWorldFolder().mkdirs();
		try (FileWriter w = new FileWriter(new File(getWorldFolder(), "level.dat"))) {
			w.write("name=" + name + "\nrules=" + gameRules + "\nstorm=" + storm + "\nthundering=" + thundering + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
