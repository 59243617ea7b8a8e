/*
 * Handles a player joining the lobby by applying rank-specific settings from Join.yml and then
 * showing titles. setup builds one Action, spawn, PlayerStats and EventSQLAction for every rank in
 * Main.ranks, each reading its settings under "Rank.<rank>". onJoin finds the joiner's rank and
 * runs that rank's SQL action, teleport and stats. It then sets the joiner's default hide mode and
 * sends the join action to every online player. Last, it may put the player into build mode and
 * schedules the title sequence.
 */
package me.lanrarix.lobby.listeners;

import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.timer.AdvancedTimer;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.lobby.utils.EventSQLAction;
import me.lanrarix.lobby.utils.HideManager;
import me.lanrarix.lobby.utils.HideType;
import me.lanrarix.lobby.utils.PlayerStats;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;
import me.lanrarix.lobby.utils.VirtualLocation;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

public class Join extends LobbyListener
{
    /**
     * Filled once in setup and keyed by rank, so onJoin needs every player's rank to be one of
     * Main.ranks.
     */
    HashMap<Rank, Action> join;
    HashMap<Rank, VirtualLocation> spawn;

    HashMap<Rank, PlayerStats> stats;
    HashMap<Rank, EventSQLAction> sql;

    Main plugin;

    public Join(Main plugin)
    {
        super("Join");
        this.plugin = plugin;
        setup();
    }

    public void setup()
    {
        join = new HashMap<>();
        spawn = new HashMap<>();
        stats = new HashMap<>();
        sql = new HashMap<>();


        // One conf wraps this listener's file and cfg and is shared by every per-rank object, each
        // given its own path prefix.
        ListenerConfiguration conf = new ListenerConfiguration(file, cfg);
        for(Rank r : Main.ranks)
        {
            // The coloured "[+]" template is passed alongside the rank path when building the join
            // action.
            join.put(r, new Action("Rank." + r.name, ChatColor.DARK_GRAY + "[" + ChatColor.YELLOW + "+" + ChatColor.DARK_GRAY + "] %rcolor%%name%", conf));
            // Bukkit.getWorlds().get(0) requires at least one world to be loaded when setup runs.
            spawn.put(r, new VirtualLocation("Rank." + r.name + ".spawn", Bukkit.getWorlds().get(0).getSpawnLocation(), conf));
            stats.put(r, new PlayerStats("Rank." + r.name + ".stats", conf));
            sql.put(r, new EventSQLAction("Rank." + r.name, conf));
            // At 20 ticks per second, the default 80 ticks starts the titles four seconds after
            // joining.
            cfg.addDefault("Rank." + r.name + ".titleOnJoin.playAfterTicks", 80);
            cfg.addDefault("Rank." + r.name + ".titleOnJoin.titles", Arrays.asList("&9Welcome &a%name%", "&6Forum&8: &fXYZ", "&5Youtube&8: &fXYZ"));
            // The subtitle list may be shorter than the titles list; the default single "none"
            // sends no subtitle at all.
            cfg.addDefault("Rank." + r.name + ".titleOnJoin.subtitles", Arrays.asList("none"));
            cfg.addDefault("Rank." + r.name + ".titleOnJoin.intervalTicks", 20);
            cfg.addDefault("Rank." + r.name + ".enableBuildMode", false);
        }
        // Stored as the enum constant's name so onJoin can read it back with HideType.valueOf,
        // which throws IllegalArgumentException for any other string.
        cfg.addDefault("DefaultHidetype", HideType.SHOWALL.toString());
        saveConfig();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e)
    {
        Main.requestName(plugin);
        // Replaces the server's own join line with an empty one; the rank action below stands in
        // for it.
        e.setJoinMessage("");
        Rank r = RankManager.getRank(e.getPlayer());

        Action ac = join.get(r);


        sql.get(r).play(e.getPlayer());
        spawn.get(r).teleport(e.getPlayer());
        stats.get(r).apply(e.getPlayer());

        // The joiner's default hide mode is recorded before the loop, so the updateHide calls
        // below already see it; getOnlinePlayers includes the joiner at this point.
        HideType def = HideType.valueOf(cfg.getString("DefaultHidetype"));
        HideManager.addDefault(e.getPlayer(), def);

        for(Player players : Bukkit.getOnlinePlayers())
        {
            // Each online player is the receiver and the joiner is the subject.
            ac.playAndParseOther(players, e.getPlayer());
            HideManager.updateHide(players);
        }

        // The contains check keeps the name from being added twice on repeated joins.
        if(cfg.getBoolean("Rank." + r.name + ".enableBuildMode") && !Main.build.contains(e.getPlayer().getName()))
        {
            Main.build.add(e.getPlayer().getName());
        }

        // Both lists are read now and captured by the lambdas, so the schedule uses the config as
        // it was at join time.
        List<String> titles = cfg.getStringList("Rank." + r.name + ".titleOnJoin.titles");
        List<String> subtitles = cfg.getStringList("Rank." + r.name + ".titleOnJoin.subtitles");

        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () ->
        {
            // Runs once per title, with the title's index, spaced intervalTicks apart; with the
            // defaults, three titles are one second apart.
            AdvancedTimer.start((index)->
            {
                if(e.getPlayer() == null)return;
                // "none" in any case skips only this index's title; the subtitle at the same index
                // can still be sent.
                if(!titles.get(index).equalsIgnoreCase("none"))
                {
                    // JsonPrimitive escapes the parsed text into a valid JSON string, so a title
                    // such as Hi "Bob" becomes {"text":"Hi \"Bob\""}.
                    PacketPlayOutTitle t = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE,
                            IChatBaseComponent.ChatSerializer.a("{\"text\":" + new JsonPrimitive(SyntaxParser.parse(titles.get(index), SyntaxParseType.PLAYER, e.getPlayer())) + "}"));
                    ((CraftPlayer) e.getPlayer()).getHandle().playerConnection.sendPacket(t);
                }
                // The size check lets subtitles be shorter than titles. With the default one-entry
                // list, index 0 is "none" and indices 1 and 2 fail the size check.
                if(subtitles.size() > index && !subtitles.get(index).equalsIgnoreCase("none"))
                {
                    PacketPlayOutTitle subt = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE,
                            IChatBaseComponent.ChatSerializer.a("{\"text\":" + new JsonPrimitive(SyntaxParser.parse(subtitles.get(index), SyntaxParseType.PLAYER, e.getPlayer())) + "}"));
                    ((CraftPlayer) e.getPlayer()).getHandle().playerConnection.sendPacket(subt);
                }
            }, titles.size(), cfg.getLong("Rank." + r.name + ".titleOnJoin.intervalTicks"), plugin);
        }, cfg.getLong("Rank." + r.name + ".titleOnJoin.playAfterTicks"));
    }
}
