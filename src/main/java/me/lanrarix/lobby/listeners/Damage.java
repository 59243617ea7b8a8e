/*
 * Cancels damage by the type of the entity hurt, using a config flag for every EntityType that
 * defaults to true. Hits by a player on a player are never cancelled here. Damage not caused by an
 * entity is cancelled unless the entity's id is in forcekill.
 */
package me.lanrarix.lobby.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/*
   * Entity Damage
*/
public class Damage extends LobbyListener {
    /**
     * Each id lets one damage event not caused by an entity through, then it is removed. The list
     * is static and shared.
     */
    public static List<Integer> forcekill = new ArrayList<>();
    
    public Damage() {
	super("Damage");
	setup();
    }
    
    private void setup() {
	for(EntityType t: EntityType.values()) {
	    cfg.addDefault("disableDamage."+t.toString(), true);
	}
	saveConfig();
    }
    
    @EventHandler
    public void onDamage(EntityDamageEvent e) {
	if(e instanceof EntityDamageByEntityEvent) {
	    EntityDamageByEntityEvent e2 = (EntityDamageByEntityEvent) e;
	    if(e2.getDamager().getType() == EntityType.PLAYER&&e2.getEntity().getType() == EntityType.PLAYER) {
		// This returns before the config check, so the flags never affect player-versus-player
		// hits.
		return; 
	    }
	    if(cfg.getBoolean("disableDamage."+e2.getEntity().getType().toString())) {
		e.setCancelled(true);
	    }
	} else {
	    if(cfg.getBoolean("disableDamage."+e.getEntity().getType().toString())) {
		if(!forcekill.contains(e.getEntity().getEntityId())) {
		    e.setCancelled(true);
		} else {
		    // Integer.valueOf makes this call remove(Object) rather than remove by index.
		    forcekill.remove(Integer.valueOf(e.getEntity().getEntityId()));
		}
	    }
	}
    }

}
