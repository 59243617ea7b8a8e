/*
 * On quit, sends the quitter's rank-specific leave action to every online player and runs the
 * rank's SQL action, using Leave.yml. If the rank's disableBuildMode setting is true, it also
 * takes the quitter out of the build-mode list. setup builds one Action and one EventSQLAction for
 * each rank in Main.ranks.
 */
package me.lanrarix.lobby.listeners;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.EventSQLAction;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerQuitEvent;

public class Leave extends LobbyListener
{
    HashMap<Rank, Action> ac;
    HashMap<Rank, EventSQLAction> sql;

    public Leave()
    {
        super("Leave");
        setup();
    }

    public void setup()
    {
        ac = new HashMap<>();
        sql = new HashMap<>();

        ListenerConfiguration conf = new ListenerConfiguration(file, cfg);
        for(Rank r : Main.ranks)
        {
            // Uses the same "Rank.<rank>" prefix as Join, but in Leave.yml, with a red "[-]"
            // template.
            ac.put(r, new Action("Rank." + r.name, ChatColor.DARK_GRAY + "[" + ChatColor.RED + "-" + ChatColor.DARK_GRAY + "] %rcolor%%name%", conf));
            sql.put(r, new EventSQLAction("Rank." + r.name, conf));
            cfg.addDefault("Rank." + r.name + ".disableBuildMode", true);
        }
        saveConfig();
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e)
    {
        // Replaces the server's own quit line with an empty one; the rank action is sent instead.
        e.setQuitMessage("");
        Rank r = RankManager.getRank(e.getPlayer());
        Action ac = this.ac.get(r);
        for(Player players : Bukkit.getOnlinePlayers())
        {
            ac.playAndParseOther(players, e.getPlayer());

        }
        sql.get(r).play(e.getPlayer());
        // With the default true, build mode turned on by Join ends on quit, so it is only restored
        // on rejoin if the rank enables it again.
        if(cfg.getBoolean("Rank." + r.name + ".disableBuildMode") && Main.build.contains(e.getPlayer().getName()))
        {
            Main.build.remove(e.getPlayer().getName());
        }

    }

}
