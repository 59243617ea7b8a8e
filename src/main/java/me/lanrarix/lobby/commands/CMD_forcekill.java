/*
 * Runs a command that clears entities from one world. With no argument it kills every non-player
 * living entity and removes every other non-player entity. With one argument it does the same only
 * for entities of the named EntityType. The world is the sender's own world when the sender is a
 * player, and otherwise the first loaded world. Tab completion offers every EntityType name.
 */
package me.lanrarix.lobby.commands;

import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.listeners.Damage;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class CMD_forcekill extends LobbyCommand
{

	public CMD_forcekill() {
		super("forcekill", "forcekill");
	}
	
    /**
     * Overload without the alias parameter: like the overridden one below, it ignores the sender
     * and args and returns all EntityType names.
     */
    public List<String> tabComplete(CommandSender sender, String[] args)
        throws IllegalArgumentException
    {
		List<String> ret = new ArrayList<>();
		for(EntityType en : EntityType.values())
		{
			ret.add(en.toString());
		}
    	return ret;
    }
	
	@Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args)
        throws IllegalArgumentException
    {
		List<String> ret = new ArrayList<>();
		for(EntityType en : EntityType.values())
		{
			ret.add(en.toString());
		}
    	return ret;
    }

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) 
	{
		
		if(hasPermission(sender))
		{
			if(args.length == 0)
			{
				// Console senders fall back to the first world in Bukkit's world list.
				World w = Bukkit.getWorlds().get(0);
				
				if(sender instanceof Player)
					w = ((Player)sender).getWorld();
				
				for(Entity en : w.getEntities())
					if(en.getType() != EntityType.PLAYER)
					{
						if(en instanceof LivingEntity)
						{
							LivingEntity e = (LivingEntity)en;
							// The id is added before health drops to zero, so it is already in
							// Damage.forcekill while the kill is processed; the set is emptied
							// again right after the loop.
							Damage.forcekill.add(e.getEntityId());
							e.setHealth(0);
						}
						else
							en.remove();
					}
				Damage.forcekill.clear();
					
			    sender.sendMessage(Main.prefix + "Killed all entities!");
				return true;
			}
			else if(args.length == 1)
			{
				String type = args[0];
				try
				{
					// valueOf matches the exact constant name and throws for anything else, so a
					// wrong spelling or wrong case such as "zombie" ends in the catch block below.
					EntityType typ = EntityType.valueOf(type);
					
					if(typ == null)
					{
						sender.sendMessage(Main.prefix + "Invalid EntityType!");
						return true;
					}
					
					World w = Bukkit.getWorlds().get(0);
					
					if(sender instanceof Player)
						w = ((Player)sender).getWorld();
					
					// Players are not excluded in this branch, so passing PLAYER sets the health
					// of every player in the world to zero.
					for(Entity en : w.getEntities())
						if(en instanceof LivingEntity && en.getType() == typ)
						{
							LivingEntity e = (LivingEntity)en;
							e.setHealth(0);
						}
						else if(en.getType() == typ)
						{
							en.remove();
						}
					
					Damage.forcekill.clear();
					
				    sender.sendMessage(Main.prefix + "Killed all entities of type " + typ.toString() + "!");
					return true;
				}
				catch(Exception ex)
				{
					sender.sendMessage(Main.prefix + "Invalid EntityType!");
					return true;
				}
			}
			else
			{
				sender.sendMessage("/" + getUsage() + " [EntityType]");
			}
		}
		else
		{
			noPermAction.play((Player)sender);
		}
		return true;
	}
	
}
