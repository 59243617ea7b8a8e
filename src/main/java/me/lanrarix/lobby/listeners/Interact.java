/*
 * Handles player interaction in two stages. First, when CMD_interactaction.testNull returns false
 * for the used item, InteractManager.match looks for an InteractItem for the held item, told
 * whether this was a left click, and runs its action. Then the rank's rules may cancel the event.
 * These cover physical interactions, such as trampling, with blocks in denyPhysicalInteractWith,
 * and right clicks on blocks in denyInteractWith, each with a build-mode exemption. setup writes
 * the per-rank defaults and a message.
 */
package me.lanrarix.lobby.listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.commands.CMD_interactaction;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.interact.InteractItem;
import me.lanrarix.lobby.interact.InteractManager;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerInteractEvent;

public class Interact extends LobbyListener {
	/**
	 * Per-rank message Action; its path is the rank node Rank.<name> itself rather than a sub-key.
	 */
	HashMap<Rank, Action> message;
	Main plugin;

	public Interact(Main plugin) {
		super("Interact");
		setup();
		this.plugin = plugin;
	}

	/**
	 * setup does not use plugin, so running it before plugin is assigned in the constructor is
	 * harmless.
	 */
	private void setup() {
		message = new HashMap<>();
		ListenerConfiguration conf = new ListenerConfiguration(file, cfg);
		for (Rank r : Main.ranks) {
			// A new list per rank, so each rank's default is its own list object of containers,
			// doors, gates, buttons, redstone and workstation blocks.
			List<String> materials = new ArrayList<>();
			materials.add(Material.ANVIL.toString());
			materials.add(Material.ACACIA_DOOR.toString());
			materials.add(Material.ACACIA_FENCE_GATE.toString());
			materials.add(Material.BEACON.toString());
			materials.add(Material.BED.toString());
			materials.add(Material.BED_BLOCK.toString());
			materials.add(Material.BIRCH_DOOR.toString());
			materials.add(Material.BIRCH_FENCE_GATE.toString());
			materials.add(Material.BREWING_STAND.toString());
			materials.add(Material.BURNING_FURNACE.toString());
			materials.add(Material.COMMAND.toString());
			materials.add(Material.DARK_OAK_DOOR.toString());
			materials.add(Material.DARK_OAK_FENCE_GATE.toString());
			materials.add(Material.DISPENSER.toString());
			materials.add(Material.DROPPER.toString());
			materials.add(Material.ENCHANTMENT_TABLE.toString());
			materials.add(Material.ENDER_CHEST.toString());
			materials.add(Material.FENCE_GATE.toString());
			materials.add(Material.FURNACE.toString());
			materials.add(Material.HOPPER.toString());
			materials.add(Material.JUKEBOX.toString());
			materials.add(Material.JUNGLE_DOOR.toString());
			materials.add(Material.JUNGLE_FENCE_GATE.toString());
			materials.add(Material.LEVER.toString());
			materials.add(Material.NOTE_BLOCK.toString());
			materials.add(Material.REDSTONE_COMPARATOR.toString());
			materials.add(Material.SPRUCE_DOOR.toString());
			materials.add(Material.SPRUCE_FENCE_GATE.toString());
			materials.add(Material.STONE_BUTTON.toString());
			materials.add(Material.TRAP_DOOR.toString());
			materials.add(Material.TRAPPED_CHEST.toString());
			materials.add(Material.WOOD_BUTTON.toString());
			materials.add(Material.WOOD_DOOR.toString());
			materials.add(Material.WOODEN_DOOR.toString());
			materials.add(Material.WORKBENCH.toString());
			cfg.addDefault("Rank." + r.name + ".denyInteractWith", materials);
			cfg.addDefault("Rank." + r.name + ".denyPhysicalInteractWith", Arrays.asList(Material.SOIL.toString()));
			cfg.addDefault("Rank." + r.name + ".denyPhysicalInteract", true);
			cfg.addDefault("Rank." + r.name + ".allowInteractInBuildMode", true);
			message.put(r, new Action("Rank." + r.name, "You can't interact with that", conf));
		}
		saveConfig();
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if (!(CMD_interactaction.testNull(e.getItem()))) {
			// Matches against getItemInHand rather than the event item; the last argument is true
			// only for LEFT_CLICK_AIR or LEFT_CLICK_BLOCK. The action runs even if the rules below
			// then cancel the event.
			InteractItem i = InteractManager.match(e.getPlayer().getItemInHand(), true,
					e.getAction() == org.bukkit.event.block.Action.LEFT_CLICK_AIR
							|| e.getAction() == org.bukkit.event.block.Action.LEFT_CLICK_BLOCK);
			if (i != null) {
				i.runAction(e.getPlayer(), plugin);
			}
		}
		// Any exception thrown during the rule checks is swallowed, leaving the event uncancelled.
		try {
			Rank r = RankManager.getRank(e.getPlayer());
			// When denyPhysicalInteract is on, every PHYSICAL action is settled in this block and
			// returns. Build-mode players with allowInteractInBuildMode are skipped before the
			// block list is checked.
			if (cfg.getBoolean("Rank." + r.name + ".denyPhysicalInteract")) {
				if (e.getAction() == org.bukkit.event.block.Action.PHYSICAL) {
					if (Main.build.contains(e.getPlayer().getName())) {
						if (cfg.getBoolean("Rank." + r.name + ".allowInteractInBuildMode")) {
							return;
						}
					}
					if (cfg.getStringList("Rank." + r.name + ".denyPhysicalInteractWith")
							.contains(e.getClickedBlock().getType().toString())) {
						e.setCancelled(true);
						message.get(r).play(e.getPlayer());
					}
					return;
				}
			}
			// With denyPhysicalInteract off, physical actions are never cancelled.
			if (e.getAction() == org.bukkit.event.block.Action.PHYSICAL)
				return;
			// Only right-clicking a block is checked; left clicks and clicks into air are never
			// cancelled here.
			if (e.getAction() == org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK) {
				if (cfg.getStringList("Rank." + r.name + ".denyInteractWith")
						.contains(e.getClickedBlock().getType().toString())) {
					// The build-mode exemption is checked only after the block matched, so the
					// message plays only when the event is actually cancelled.
					if (Main.build.contains(e.getPlayer().getName())) {
						if (cfg.getBoolean("Rank." + r.name + ".allowInteractInBuildMode")) {
							return;
						}
					}
					e.setCancelled(true);
					message.get(r).play(e.getPlayer());
					return;
				}
			}
		} catch (Exception e1) {
		}
	}

}
