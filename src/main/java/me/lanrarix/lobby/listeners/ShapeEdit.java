/*
 * When a player who has an entry in InventoryManager.edit closes an inventory, the closed contents
 * are stored as the shape number they were editing in their LobbyInventory. Their edit entry is
 * then removed so later closes do nothing, and they are told it was saved.
 */
package me.lanrarix.lobby.listeners;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.inventory.InventoryManager;
import me.lanrarix.lobby.inventory.LobbyInventory;
import me.lanrarix.lobby.inventory.LobbyInventoryState;

import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class ShapeEdit extends LobbyListener{
	
	
	
	public ShapeEdit()
	{
		super("ShapeEdit");
	}
	
	
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e)
	{
		if(InventoryManager.edit.containsKey(e.getPlayer().getName()))
		{
			
			LobbyInventory inv = InventoryManager.getLobbyInventoryFromEdit(e.getPlayer().getName());
			int shape = InventoryManager.getShapeFromEdit(e.getPlayer().getName());
			
			
			inv.setShape(shape, new LobbyInventoryState(e.getInventory()));
			
			InventoryManager.edit.remove(e.getPlayer().getName());
			
			
			e.getPlayer().sendMessage(Main.prefix + "Saved!");
		}
		
	}
	
	
	
	
	

}
