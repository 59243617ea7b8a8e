/*
 * Checks for and builds the plugin folder, every Configurations entry and every ImportantFiles
 * entry. isInstalled returns false at the first missing piece, while install creates the folder,
 * then each entry, then the documentation contents.
 */
package me.lanrarix.lobby.setup;

import java.io.File;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.config.Configurations;

public class Setup {

    public static boolean isInstalled() {
        File dir = new File("plugins/" + Main.PLUGIN_NAME);
        if (!dir.exists()) return false;

        for (Configurations cfg : Configurations.values()) {
            if (!cfg.exists()) return false;
        }

        for (ImportantFiles f : ImportantFiles.values()) {
            if (!f.exists()) return false;
        }

        return true;
    }

    public static void install() {
        File dir = new File("plugins/" + Main.PLUGIN_NAME);
        if (!dir.exists()) dir.mkdir();

        for (Configurations cfg : Configurations.values()) {
            cfg.create();
        }

        for (ImportantFiles f : ImportantFiles.values()) {
            f.create();
        }

        // Must follow the create loop, because write fills only the files whose created flag that
        // loop set.
        ImportantFiles.write();
    }


}
