/*
 * Blocks all direct player-on-player damage in the lobby, with settings from PvP.yml. The
 * attacking player gets a shared deny message, and the attacker's rank-specific PlayerStats and
 * SQL action are applied. setup builds the single deny Action and, for each rank in Main.ranks, a
 * PlayerStats and an EventSQLAction.
 */
package me.lanrarix.lobby.listeners;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.EventSQLAction;
import me.lanrarix.lobby.utils.PlayerStats;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class PVP extends LobbyListener
{
    Action message;
    HashMap<Rank, PlayerStats> attack;
    HashMap<Rank, EventSQLAction> sql;

    public PVP()
    {
        super("PvP");
        setup();
    }

    private void setup()
    {
        attack = new HashMap<>();
        sql = new HashMap<>();
        ListenerConfiguration conf = new ListenerConfiguration(file, cfg);
        // One deny Action under "deny" serves every rank.
        message = new Action("deny", "&4PvP is currently disabled!", conf);
        for(Rank r : Main.ranks)
        {
            // Stats sit directly under "Rank.<rank>", not under a ".stats" subkey as in Join.
            attack.put(r, new PlayerStats("Rank." + r.name, conf));
            sql.put(r, new EventSQLAction("Rank." + r.name, conf));
        }
        saveConfig();
    }

    @EventHandler
    public void onFight(EntityDamageByEntityEvent e)
    {
        // Only a player entity as the damager matches, so damage from an arrow or other projectile
        // is not handled here.
        if(e.getDamager().getType() == EntityType.PLAYER && e.getEntity().getType() == EntityType.PLAYER)
        {
            e.setCancelled(true);
            message.play((Player)e.getDamager());
            // The attacker's rank is used, not the victim's.
            Rank r = RankManager.getRank((Player)e.getDamager());
            attack.get(r).apply((Player)e.getDamager());
            sql.get(r).play((Player)e.getDamager());
        }
    }
}
