/*
 * Keeps a static list of LobbyInventory objects loaded from the JSON files in the plugin's
 * Inventories folder, plus an edit map whose values pair an inventory name with a shape number.
 * setup must run before any other method because it creates both collections. reload empties both
 * and reads the folder again, and cleanUp writes each inventory back through its own save.
 */
package me.lanrarix.lobby.inventory;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.lanrarix.lobby.Main;

public class InventoryManager {

    private static List<LobbyInventory> inventories;

    // Values have the form "<inventory name> <SPLIT> <shape number>"
    public static HashMap<String, String> edit;

    /**
     * Parses the part after " <SPLIT> ", so "menu <SPLIT> 3" gives 3; the name must have an entry
     * in edit.
     */
    public static int getShapeFromEdit(String name) {
        return Integer.valueOf(edit.get(name).split(" <SPLIT> ")[1]);
    }

    /**
     * Uses the part before " <SPLIT> ", so "menu <SPLIT> 3" looks up "menu" through getByName.
     */
    public static LobbyInventory getLobbyInventoryFromEdit(String name) {
        return getByName(edit.get(name).split(" <SPLIT> ")[0]);
    }

    public static List<LobbyInventory> getAll() {
        return inventories;
    }

    public static void setup() {
        inventories = new ArrayList<>();
        edit = new HashMap<>();
        File dir = new File("plugins/" + Main.PLUGIN_NAME + "/Inventories");
        if (!dir.exists()) dir.mkdir();
        Gson gson = new Gson();
        // Each file is parsed on its own, and one that fails to read or parse is printed and
        // skipped so the rest still load.
        for (File f : dir.listFiles()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
                LobbyInventory inv = gson.fromJson(reader, LobbyInventory.class);
                // Gson leaves collection fields null when the JSON lacks them, and check replaces
                // those with empty maps.
                inv.check();
                inventories.add(inv);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void reload() {
        // Pending edit entries are dropped as well, since the inventories they name are about to
        // be replaced.
        edit.clear();
        inventories.clear();
        File dir = new File("plugins/" + Main.PLUGIN_NAME + "/Inventories");
        if (!dir.exists()) dir.mkdir();
        Gson gson = new Gson();
        for (File f : dir.listFiles()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
                LobbyInventory inv = gson.fromJson(reader, LobbyInventory.class);
                inv.check();
                inventories.add(inv);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void register(LobbyInventory inv) {
        inventories.add(inv);
    }

    public static void cleanUp() {
        for (LobbyInventory i : inventories) {
            i.save();
        }
    }

    /**
     * The match ignores case and the loop does not stop early, so if two names match, the last one
     * in the list wins; with no match the result is null.
     */
    public static LobbyInventory getByName(String name) {
        LobbyInventory toRet = null;
        for (LobbyInventory i : inventories) {
            if (i.name.equalsIgnoreCase(name)) {
                toRet = i;
            }
        }

        return toRet;
    }

}
