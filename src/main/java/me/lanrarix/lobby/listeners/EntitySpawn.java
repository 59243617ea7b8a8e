/*
 * Cancels spawning of any entity type whose disable.<TYPE> key is true. setup writes a false
 * default for every EntityType value, so nothing is blocked until the config changes.
 */
package me.lanrarix.lobby.listeners;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntitySpawnEvent;

public class EntitySpawn extends LobbyListener {

	public EntitySpawn(){
		super("EntitySpawn");
		setup();
	}
	
	private void setup(){
		for(EntityType t: EntityType.values()){
			cfg.addDefault("disable." + t.toString(), false);
		}
		saveConfig();
	}
	
	@EventHandler
	public void onSpawn(EntitySpawnEvent e){
		if(cfg.getBoolean("disable." + e.getEntity().getType().toString())){
			e.setCancelled(true);
		}
	}
	
}
