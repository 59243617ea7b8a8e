// Stand-in for the Spigot 1.10.2 server (stubs/): a few of Minecraft 1.10's effects, listed in Doc/Effects.txt.
package org.bukkit;

public enum Effect {
	BOW_FIRE, CLICK1, CLICK2, CLOUD, DOOR_TOGGLE, ENDER_SIGNAL, EXTINGUISH, FIREWORKS_SPARK, FLAME, GHAST_SHRIEK,
	HAPPY_VILLAGER, HEART, MOBSPAWNER_FLAMES, POTION_BREAK, RECORD_PLAY, SMOKE, STEP_SOUND;
}
