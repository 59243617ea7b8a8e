/*
 * Handles signs: it applies per-rank rules for colour codes and placeholders when a sign's text is
 * written, and decides who may break registered signs depending on build mode. On right-click it
 * either binds a pending command-sign name from CMD_commandsign.click to the clicked sign or
 * passes the click on to SignManager. Its two messages are Actions stored in the COMMANDS
 * configuration.
 */
package me.lanrarix.lobby.listeners;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.commands.CMD_commandsign;
import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.signs.ClickableSign;
import me.lanrarix.lobby.signs.SignManager;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Signs extends LobbyListener{
	
	
	/**
	 * Played when a player with a pending command sign right-clicks a block that is not a sign and
	 * commandsign.onWrongBlockClick.cancel is true.
	 */
	Action wrongClick;
	Action success;
	
	
	public Signs()
	{
		super("Signs");
		
		this.setup();
	}
	
	
	
	
	private void setup()
	{
		for(Rank r : Main.ranks)
		{
			this.cfg.addDefault("Rank." + r.name + ".canUseColorCodes", false);
			this.cfg.addDefault("Rank." + r.name + ".canUsePlaceholders", false);
			this.cfg.addDefault("Rank." + r.name + ".canBreakCommandSigns" + ".normal", false);
			this.cfg.addDefault("Rank." + r.name + ".canBreakCommandSigns" + ".buildMode", true);
			
			
		}
		
		wrongClick = new Action("commandsign.onWrongBlockClick.message", "CommandSign: Cancelled! (Block != sign)", Configurations.COMMANDS);
		success = new Action("commandsign.success", "CommandSign: Success (Edit in plugins/" + Main.PLUGIN_NAME + "/Signs/%signname%.json)", Configurations.COMMANDS);
		
		
		this.saveConfig();
	}
	
	
	
	
	@EventHandler
	public void onChange(SignChangeEvent e)
	{
		if(e.isCancelled())
		{
			return;
		}
		
		
		Rank r = RankManager.getRank(e.getPlayer());
		
		
		// Colour codes are converted before placeholders are resolved, so text inserted by a
		// placeholder keeps any '&' it contains.
		if(cfg.getBoolean("Rank." + r.name + ".canUseColorCodes"))
		{
			e.setLine(0, e.getLine(0).replaceAll("&", "§"));
			e.setLine(1, e.getLine(1).replaceAll("&", "§"));
			e.setLine(2, e.getLine(2).replaceAll("&", "§"));
			e.setLine(3, e.getLine(3).replaceAll("&", "§"));
		}
		
		if(cfg.getBoolean("Rank." + r.name + ".canUsePlaceholders"))
		{
			e.setLine(0, SyntaxParser.parse(e.getLine(0), SyntaxParseType.PLAYER, e.getPlayer()));
			e.setLine(1, SyntaxParser.parse(e.getLine(1), SyntaxParseType.PLAYER, e.getPlayer()));
			e.setLine(2, SyntaxParser.parse(e.getLine(2), SyntaxParseType.PLAYER, e.getPlayer()));
			e.setLine(3, SyntaxParser.parse(e.getLine(3), SyntaxParseType.PLAYER, e.getPlayer()));
		}
		
	}
	
	
	
	
	@EventHandler
	public void onBreak(BlockBreakEvent e)
	{
		if(e.isCancelled())
		{
			return;
		}
		
		
		// Only blocks SignManager recognises are checked; other blocks break as usual.
		if(SignManager.isSign(e.getBlock()))
		{
			Rank r = RankManager.getRank(e.getPlayer());
			
			// Breaking is allowed if the player is out of build mode and the rank's normal flag is
			// true, or in build mode and the buildMode flag is true; otherwise it is cancelled.
			// With the defaults (false and true), only build-mode players can break these signs.
			if(!(!Main.build.contains(e.getPlayer().getName()) & cfg.getBoolean("Rank." + r.name + ".canBreakCommandSigns" + ".normal"))
					 && !(Main.build.contains(e.getPlayer().getName()) & cfg.getBoolean("Rank." + r.name + ".canBreakCommandSigns.buildMode")))
			{
				e.setCancelled(true);
			}
			else
			{
				// Removes the sign's registration before the block is gone.
				SignManager.breakSign(e.getBlock().getLocation());
			}
			
			
			
		}
	}
	
	
	
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e)
	{
		
		try
		{
		
		if(e.isCancelled())
		{
			return;
		}
		
		if(e.getAction() == org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK)
		{
			// Player has a pending command sign to place
			if(CMD_commandsign.click.containsKey(e.getPlayer().getName()))
			{
				
				// The Sign check also accepts sign blocks whose type is not Material.SIGN.
				if(e.getClickedBlock().getType() == Material.SIGN || e.getClickedBlock().getState() instanceof Sign)
				{
					try
					{
						SignManager.registerSign(new ClickableSign(e.getClickedBlock().getLocation(), CMD_commandsign.click.get(e.getPlayer().getName())));
						HashMap<String, String> replacements = new HashMap<>();
						replacements.put("%signname%", CMD_commandsign.click.get(e.getPlayer().getName()));
						// The pending entry is removed only after registerSign succeeds, so if
						// registration throws, the entry stays and the next sign click tries
						// again.
						CMD_commandsign.click.remove(e.getPlayer().getName());
						// The success message has %signname% replaced with the name that was just
						// bound.
						success.playAndParseOther(e.getPlayer(), e.getPlayer(), replacements);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					
					
				}
				else
				{
					// cancel
					if(Configurations.COMMANDS.getConfig().getBoolean("commandsign.onWrongBlockClick.cancel"))
					{
						CMD_commandsign.click.remove(e.getPlayer().getName());
						wrongClick.play(e.getPlayer());
					}
				
				}
				
				
			}
			// Respond to Event
			else
			{
				if(e.getClickedBlock().getType() == Material.SIGN || e.getClickedBlock().getState() instanceof Sign)
				{
					// Without a pending command sign, any right-clicked sign is reported to
					// SignManager, which decides what the click does.
					SignManager.registerClick(e.getClickedBlock().getLocation(), e.getPlayer());
				}
			}
			
	
			
		}
		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
}
