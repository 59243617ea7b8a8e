/*
 * Stops players from picking up items unless their rank allows it, using Pickup.yml. One setting,
 * allowPickup, applies outside build mode and another, allowInBuildMode, applies inside it. When a
 * pickup is cancelled, the rank's message is sent at most once per messageDelayMS for each player,
 * tracked by name in lastMessage. setup adds these defaults and one message Action for each rank
 * in Main.ranks.
 */
package me.lanrarix.lobby.listeners;

import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.ListenerConfiguration;
import me.lanrarix.lobby.utils.Action;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class Pickup extends LobbyListener
{
    HashMap<Rank, Action> message;
    /**
     * Maps player name to the time in milliseconds when that player last received the refusal
     * message.
     */
    HashMap<String, Long> lastMessage;


    /**
     * Returns false while the last message is still within the rank's delay. For example, a
     * message at 10,000 ms with the default delay of 1000 blocks further messages until 11,000 ms.
     */
    public boolean canSendMessage(String name, Rank r)
    {
        if(lastMessage.containsKey(name))
        {
            // Uses > rather than >=, so a message is allowed again at exactly the last time plus
            // the delay.
            if((lastMessage.get(name) + cfg.getLong("Rank." + r.name + ".messageDelayMS")) > System.currentTimeMillis())return false;
        }return true;
    }

    public Pickup()
    {
        super("Pickup");
        setup();
    }

    private void setup()
    {
        message = new HashMap<>();
        lastMessage = new HashMap<>();
        ListenerConfiguration conf = new ListenerConfiguration(file, cfg);
        for(Rank r : Main.ranks)
        {
            cfg.addDefault("Rank." + r.name + ".allowPickup", false);
            cfg.addDefault("Rank." + r.name + ".allowInBuildMode", true);
            message.put(r, new Action("Rank." + r.name + ".message", "Don't even think about stealing my items!", conf));
            cfg.addDefault("Rank." + r.name + ".messageDelayMS", 1000);
        }
        saveConfig();
    }

    @EventHandler
    public void onPickup(PlayerPickupItemEvent e)
    {
        Rank r = RankManager.getRank(e.getPlayer());
        // With the defaults, pickups are cancelled outside build mode and allowed inside it.
        if(!Main.build.contains(e.getPlayer().getName()) && !cfg.getBoolean("Rank." + r.name + ".allowPickup"))
        {
            e.setCancelled(true);
            if(canSendMessage(e.getPlayer().getName(), r))
            {
                message.get(r).play(e.getPlayer());
                // The time is recorded only when a message is sent, so cancelled pickups inside
                // the delay do not extend it.
                lastMessage.put(e.getPlayer().getName(), System.currentTimeMillis());
            }
        }else if(Main.build.contains(e.getPlayer().getName()) && !cfg.getBoolean("Rank." + r.name + ".allowInBuildMode"))
        {
            e.setCancelled(true);
            if(canSendMessage(e.getPlayer().getName(), r))
            {
                message.get(r).play(e.getPlayer());
                lastMessage.put(e.getPlayer().getName(), System.currentTimeMillis());
            }
        }
    }
}
