/*
 * Launches players who step onto pressure plates, using settings per rank and per plate type from
 * Jumppad.yml. setup creates an Action and the launch defaults for each of the four plate types
 * for every rank. onMove checks the block at the player's feet and applies a per-player cooldown.
 * It then plays the plate's action, stamps the next allowed time and, if the plate is active, sets
 * the player's velocity and runs the rank's SQL action.
 */
package me.lanrarix.lobby.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.EventSQLAction;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class Jumppad extends LobbyListener
{
    /**
     * Maps rank to plate material to Action; only the four plate types added in setup have
     * entries.
     */
    HashMap<Rank, HashMap<Material, Action>> ac;
    /**
     * Maps player name to the earliest System.currentTimeMillis value at which that player may
     * trigger a plate again.
     */
    HashMap<String, Long> cooldown;
    HashMap<Rank, EventSQLAction> sql;

    public Jumppad()
    {
        super("Jumppad");
        setup();
    }

    public void setup()
    {
        ac = new HashMap<>();
        cooldown = new HashMap<>();
        sql = new HashMap<>();
        ListenerConfiguration conf = new ListenerConfiguration(file, cfg);
        List<Material> mat = new ArrayList<>();
        mat.add(Material.WOOD_PLATE);
        mat.add(Material.STONE_PLATE);
        mat.add(Material.GOLD_PLATE);
        mat.add(Material.IRON_PLATE);
        for(Rank r : Main.ranks)
        {
            HashMap<Material, Action> a = new HashMap<>();
            for(Material m : mat)
            {
                // Each plate's settings live under "Rank.<rank>.<MATERIAL>", for example
                // "Rank.<rank>.GOLD_PLATE".
                a.put(m, new Action("Rank." + r.name + "." + m.toString(), "", conf));

                cfg.addDefault("Rank." + r.name + "." + m.toString() + ".active", true);
                cfg.addDefault("Rank." + r.name + "." + m.toString() + ".multiply", 2);
                cfg.addDefault("Rank." + r.name + "." + m.toString() + ".y", 3);
                cfg.addDefault("Rank." + r.name + "." + m.toString() + ".useDirection", true);
                cfg.addDefault("Rank." + r.name + "." + m.toString() + ".addX", 0);
                cfg.addDefault("Rank." + r.name + "." + m.toString() + ".addZ", 0);
                cfg.addDefault("Rank." + r.name + "." + m.toString() + ".cooldownMs", 500);
            }
            ac.put(r, a);
            sql.put(r, new EventSQLAction("Rank." + r.name, conf));
        }
        saveConfig();
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e)
    {
        try
        {
            // A pressure plate fills the block space at the player's feet, so the player's own
            // block is checked rather than the one below.
            Material m = e.getPlayer().getLocation().getBlock().getType();
            if(m != Material.WOOD_PLATE && m != Material.STONE_PLATE && m != Material.GOLD_PLATE && m != Material.IRON_PLATE)return;
            long curr = System.currentTimeMillis();
            // A player with no entry has never triggered a plate and passes at once.
            if(!cooldown.containsKey(e.getPlayer().getName()) || curr >= cooldown.get(e.getPlayer().getName()))
            {
                Rank r = RankManager.getRank(e.getPlayer());
                Action ac = this.ac.get(r).get(m);
                // The action plays and the cooldown is stamped before the active check, so this
                // happens even for inactive plates; with the default 500 ms, the next launch is
                // allowed at curr + 500.
                ac.play(e.getPlayer());
                String path = "Rank." + r.name + "." + m.toString();
                cooldown.put(e.getPlayer().getName(), curr + cfg.getLong(path + ".cooldownMs"));

                if(cfg.getBoolean("Rank." + r.name + "." + m.toString() + ".active"))
                {
                    Vector v = new Vector(cfg.getDouble(path + ".addX"),
                            cfg.getDouble(path + ".y"),
                            cfg.getDouble(path + ".addZ"));

                    // With direction, only the horizontal part is scaled and y is reset
                    // afterwards. Facing along +X with defaults, (0+1, 3, 0+0) times 2 is (2, 6,
                    // 0), then y is set to 3, giving (2, 3, 0).
                    if(cfg.getBoolean(path + ".useDirection"))
                    {
                        v.setX(v.getX() + e.getPlayer().getLocation().getDirection().getX());
                        v.setZ(v.getZ() + e.getPlayer().getLocation().getDirection().getZ());
                        v.multiply(cfg.getDouble(path + ".multiply"));
                        v.setY(cfg.getDouble(path + ".y"));
                    }else {
                        // Without direction, only addX and addZ are scaled, so the defaults give
                        // (0, 3, 0).
                        v.multiply(cfg.getDouble(path + ".multiply"));
                        v.setY(cfg.getDouble(path + ".y"));
                    }

                    e.getPlayer().setVelocity(v);
                    sql.get(r).play(e.getPlayer());

                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
