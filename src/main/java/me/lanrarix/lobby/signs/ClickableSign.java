/*
 * Holds one sign that runs a per-rank command when it is clicked, saved as pretty-printed JSON
 * named after the sign under Signs. run applies an optional per-player cooldown first, then looks
 * up the clicker's rank and fills in player placeholders. It then sends the command either as the
 * player or from the console. Gson skips the transient cooldown map and broken flag, so after
 * loading they start as null and false.
 */
package me.lanrarix.lobby.signs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ClickableSign {

    String name;
    HashMap<String, String> command;
    SignLocation loc;
    /**
     * Milliseconds between uses for each player; -1, the constructor's default, turns the cooldown
     * off.
     */
    int cooldownMs;
    String cooldownMessage;
    transient HashMap<String, Long> cd;
    transient boolean broken = false;
    boolean consoleCommand = false;

    public ClickableSign(Location loc, String name) {
        this.name = name;
        this.loc = new SignLocation(loc);
        command = new HashMap<>();
        for (Rank r : Main.ranks) {
            command.put(r.name, "say edit this in json! Lobby/Signs/YourSignName.json");
        }
        cooldownMs = -1;
        cooldownMessage = "Please try again in a few seconds!";
        consoleCommand = false;
    }

    /**
     * Compares the world name and coordinates cast to int, which truncates toward zero, so a
     * location at x 10.7 matches x 10.
     */
    public boolean isSign(Location loc) {
        if (loc.getWorld().getName().equals(this.loc.world))
            if ((int) loc.getX() == this.loc.x)
                if ((int) loc.getY() == this.loc.y)
                    if ((int) loc.getZ() == this.loc.z)
                        return true;
        return false;
    }

    public void run(Player p) {
        if (cooldownMs != -1) {
            // Created lazily because signs loaded by Gson have this transient map null.
            if (cd == null) {
                cd = new HashMap<>();
            }
            if (cd.containsKey(p.getName())) {
                // With cooldownMs 3000 and a last use at 1000, a click at 3500 gives 4000 > 3500,
                // so the message is sent and the stored time is not refreshed; a click at 4000
                // passes.
                if ((cd.get(p.getName()) + cooldownMs) > System.currentTimeMillis()) {
                    p.sendMessage(SyntaxParser.parse(cooldownMessage, SyntaxParseType.PLAYER, p));
                    return;
                }
            }
            cd.put(p.getName(), System.currentTimeMillis());
        }

        Rank r = RankManager.getRank(p);
        String cmd = command.get(r.name);
        cmd = SyntaxParser.parse(cmd, SyntaxParseType.PLAYER, p);
        if (!consoleCommand) {
            p.performCommand(cmd);
        } else {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
        }
    }

    public void breakSign() {
        broken = true;
    }

    public void save() {
        try {
            File file = new File("plugins/" + Main.PLUGIN_NAME + "/Signs/" + name + ".json");
            Gson g = new GsonBuilder().setPrettyPrinting().create();
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            PrintWriter w = new PrintWriter(new FileWriter(file, true), true);
            w.println(g.toJson(this, ClickableSign.class));
            w.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
