/*
 * Keeps the loaded signs in one static list that every method shares. setup must run first, since
 * it creates the list that the other methods use. Location matching goes through
 * ClickableSign.isSign, and breakSign and registerClick act on every matching sign, not only the
 * first. cleanUp brings the Signs folder in line with the list: it writes JSON for live signs
 * whose file is missing and deletes the files of signs marked broken.
 */
package me.lanrarix.lobby.signs;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class SignManager {

    private static List<ClickableSign> signs;

    public static void setup() {
        signs = new ArrayList<>();
        Gson g = new Gson();
        // Every file in Signs is read as sign JSON. An empty file is skipped, a file that fails to
        // parse is logged and skipped, and the rest still load.
        for (File f : new File("plugins/" + Main.PLUGIN_NAME + "/Signs").listFiles()) {
            try (BufferedReader r = new BufferedReader(new FileReader(f))) {
                ClickableSign s = g.fromJson(r, ClickableSign.class);
                if (s != null)
                    signs.add(s);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void registerSign(ClickableSign s) {
        signs.add(s);
    }

    /**
     * Unbroken signs that already have a file are not rewritten, and broken signs stay in the
     * list, so a second call changes nothing more.
     */
    public static void cleanUp() {
        for (ClickableSign s : signs) {
            if (!s.broken) {
                File file = new File("plugins/" + Main.PLUGIN_NAME + "/Signs/" + s.name + ".json");
                if (!file.exists()) {
                    s.save();
                }
            } else {
                File file = new File("plugins/" + Main.PLUGIN_NAME + "/Signs/" + s.name + ".json");
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public static void breakSign(Location loc) {
        for (ClickableSign s : signs) {
            if (s.isSign(loc)) {
                s.breakSign();
            }
        }
    }

    public static boolean isSign(Block b) {
        // The block must look like a sign and also sit at a registered sign's location; either
        // check alone returns false.
        if (b.getType() == Material.SIGN || b.getState() instanceof Sign) {
            for (ClickableSign s : signs) {
                if (s.isSign(b.getLocation())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void registerClick(Location loc, Player p) {
        for (ClickableSign s : signs) {
            if (s.isSign(loc)) {
                s.run(p);
            }
        }
    }

}
