/*
 * Lists the fixed directories and documentation files that the plugin keeps under plugins/<plugin
 * name>/, with paths taken relative to the working directory. Setup calls create on every
 * constant. create builds the constant's dependency first, skips anything already present and
 * records in the created flag whether it made the entry. The static write then fills only the
 * documentation files made in that same run, so create must come before write.
 */
package me.lanrarix.lobby.setup;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.utils.HideType;

import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.event.player.PlayerLoginEvent;

public enum ImportantFiles {
    DOCUMENTATION("Doc", FileType.DIR),
    SOUNDS("Doc/Sounds.txt", FileType.FILE, DOCUMENTATION),
    EFFECTS("Doc/Effects.txt", FileType.FILE, DOCUMENTATION),
    HIDETYPES("Doc/Hidetypes.txt", FileType.FILE, DOCUMENTATION),
    RESULTS("Doc/Results.txt", FileType.FILE, DOCUMENTATION),
    PLACEHOLDERS("Doc/Placeholders.txt", FileType.FILE, DOCUMENTATION),

    LISTENERS("Listeners", FileType.DIR),
    BLACKLIST("ChatBlacklist", FileType.DIR),
    COMMANDS("CommandBlacklist", FileType.DIR),
    SCOREBOARD("Scoreboard", FileType.DIR),
    INVENTORIES("Inventories", FileType.DIR),
    SIGNS("Signs", FileType.DIR);

    FileType type;
    String path;
    /**
     * Parent that must exist first; the Doc files name DOCUMENTATION so that exists and create
     * reach the Doc directory.
     */
    ImportantFiles dependency = null;
    /**
     * Set only by create during the current run and never stored; write reads it to decide which
     * files still need content.
     */
    boolean created = false;

    ImportantFiles(String path, FileType type) {
        this.type = type;
        this.path = path;
    }

    ImportantFiles(String path, FileType type, ImportantFiles dependency) {
        this.type = type;
        this.path = path;
        this.dependency = dependency;
    }

    /**
     * A child reports false whenever its dependency is missing, before checking its own path; for
     * example, Doc/Sounds.txt counts as absent if Doc itself is gone.
     */
    public boolean exists() {
        if (dependency != null)
            if (!dependency.exists()) return false;
        File file = new File("plugins/" + Main.PLUGIN_NAME + "/" + path);
        return file.exists();
    }

    public File toFile() {
        return new File("plugins/" + Main.PLUGIN_NAME + "/" + path);
    }

    /**
     * Writes one enum name per line into each documentation file that create made in this run;
     * files that already existed are left as they are, so a later run adds nothing.
     */
    public static void write() {
        try {
            if (EFFECTS.created) {
                File eff = EFFECTS.toFile();
                // Append mode on a file that create just made empty yields exactly the list, and
                // the second true flushes after each println.
                PrintWriter w = new PrintWriter(new FileWriter(eff, true), true);
                for (Effect e : Effect.values()) {
                    w.println(e.toString());
                }
                w.close();
            }
            if (SOUNDS.created) {
                File sound = SOUNDS.toFile();
                PrintWriter w = new PrintWriter(new FileWriter(sound, true), true);
                for (Sound s : Sound.values()) {
                    w.println(s.toString());
                }
                w.close();
            }
            if (HIDETYPES.created) {
                File hide = HIDETYPES.toFile();
                PrintWriter w = new PrintWriter(new FileWriter(hide, true), true);
                for (HideType s : HideType.values()) {
                    w.println(s.toString());
                }
                w.close();
            }
            if (RESULTS.created) {
                File res = RESULTS.toFile();
                PrintWriter w = new PrintWriter(new FileWriter(res, true), true);
                for (PlayerLoginEvent.Result s : PlayerLoginEvent.Result.values()) {
                    w.println(s.toString());
                }
                w.close();
            }
            if (PLACEHOLDERS.created) {
                File res = PLACEHOLDERS.toFile();
                PrintWriter w = new PrintWriter(new FileWriter(res, true), true);
                // Literal text grouped under headings, with a line holding a single space between
                // groups; a placeholder appears in this file only if a line is added here.
                w.println("Bungeecord:");
                w.println("%server%");
                w.println(" ");
                w.println("General:");
                w.println("%bukkitversion%");
                w.println("%ip%");
                w.println("%motd%");
                w.println("%bukkitname%");
                w.println("%shutdownmessage%");
                w.println("%version%");
                w.println("%worldtype%");
                w.println("%allowend%");
                w.println("%allowflight%");
                w.println("%allownether%");
                w.println("%port%");
                w.println("%maxplayers%");
                w.println("%onlineplayers%");
                w.println("%connectionthrottle%");
                w.println("%ambientspawnlimit%");
                w.println("%animalspawnlimit%");
                w.println("%idletimeout%");
                w.println("%spawnradius%");
                w.println("%operatorsize%");
                w.println("%bannedplayers%");
                w.println("%worlds%");
                w.println(" ");
                w.println("Player:");
                w.println("%buildmode%");
                w.println("%build%");
                w.println("%name%");
                w.println("%displayname%");
                w.println("%customname%");
                w.println("%playerlistname%");
                w.println("%activepotioneffects%");
                w.println("%isallowflight%");
                w.println("%isfly%");
                w.println("%canpickupitems%");
                w.println("%entityid%");
                w.println("%exp%");
                w.println("%exptolevel%");
                w.println("%eyeheight%");
                w.println("%falldistance%");
                w.println("%firstplayed%");
                w.println("%fireticks%");
                w.println("%flyspeed%");
                w.println("%foodlevel%");
                w.println("%health%");
                w.println("%healthscale%");
                w.println("%lastdamage%");
                w.println("%maxfireticks%");
                w.println("%maxhealth%");
                w.println("%maxair%");
                w.println("%maxnodamageticks%");
                w.println("%nodamageticks%");
                w.println("%playertime%");
                w.println("%remainingair%");
                w.println("%saturation%");
                w.println("%sleepticks%");
                w.println("%tickslived%");
                w.println("%totalexperience%");
                w.println("%gamemode%");
                w.println("%iteminhand%");
                w.println("%iteminhandid%");
                w.println("%walkspeed%");
                w.println("%removewhenfaraway%");
                w.println("%uuid%");
                w.println("%world%");
                w.println("%x%");
                w.println("%y%");
                w.println("%z%");
                w.println("%xint%");
                w.println("%yint%");
                w.println("%zint%");
                w.println("%rankcolor%");
                w.println("%rcolor%");
                w.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The dependency is created first so that mkdir or createNewFile has a parent directory; an
     * entry that is already there returns early and keeps created false.
     */
    public void create() {
        if (dependency != null)
            if (!dependency.exists()) dependency.create();
        if (exists()) return;
        // Set before the entry is made, so the flag is true once creation was attempted, whatever
        // mkdir or createNewFile return.
        created = true;

        File file = new File("plugins/" + Main.PLUGIN_NAME + "/" + path);
        if (type == FileType.DIR) {
            // mkdir makes one level only, so it relies on Setup.install having created
            // plugins/<plugin name> first.
            file.mkdir();
        }
        if (type == FileType.FILE) {
            try {
                file.createNewFile();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
