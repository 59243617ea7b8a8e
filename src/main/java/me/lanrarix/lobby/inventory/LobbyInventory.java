/*
 * Describes a named, animated menu. shapes maps a frame number to a LobbyInventoryState,
 * shapeCount sets where playback stops, and delay is the tick interval between frames. play opens
 * the lowest frame for a player, then starts a repeating sync task that copies each next frame's
 * items into that same open inventory. inShape holds each player's next frame number and scheduler
 * holds the task id, both keyed by player name. save writes the whole object as pretty-printed
 * JSON to Inventories/<name>.json, the folder InventoryManager loads from.
 */
package me.lanrarix.lobby.inventory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;

import me.lanrarix.lobby.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class LobbyInventory implements Serializable {

    HashMap<String, Integer> inShape;
    HashMap<String, Integer> scheduler;
    String name;
    HashMap<Integer, LobbyInventoryState> shapes;
    /**
     * Counted in rows; getShape multiplies it by 9 to get slots.
     */
    int size = 0;
    int shapeCount = 0;
    int delay = 10;

    public LobbyInventory(String name, int size) {
        this.name = name;
        this.size = size;
        shapes = new HashMap<>();
        inShape = new HashMap<>();
        scheduler = new HashMap<>();
    }

    public int getShapes() {
        return shapeCount;
    }

    public int getDelay() {
        return delay;
    }

    public void check() {
        if (shapes == null) shapes = new HashMap<>();
        if (inShape == null) inShape = new HashMap<>();
        if (scheduler == null) scheduler = new HashMap<>();
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * A frame number with no entry yields a fresh empty state of this size, which is not stored in
     * shapes.
     */
    public LobbyInventoryState getShape(int count) {
        if (shapes.containsKey(count)) {
            return shapes.get(count);
        } else {
            return new LobbyInventoryState(Bukkit.createInventory(null, size * 9));
        }
    }

    public void addShape(LobbyInventoryState s) {
        // The key is the current map size, so with frames 0 and 1 stored the new one becomes 2;
        // with keys 0 and 2 it would replace frame 2.
        this.shapes.put(shapes.size(), s);
    }

    public void setShape(int shape, LobbyInventoryState s) {
        this.shapes.put(shape, s);
    }

    public void setShapes(int count) {
        // Sets only the bound that play checks; the shapes map itself is not touched.
        shapeCount = count;
    }

    public void save() {
        File dir = new File("plugins/" + Main.PLUGIN_NAME + "/Inventories");
        if (!dir.exists()) dir.mkdir();
        File json = new File("plugins/" + Main.PLUGIN_NAME + "/Inventories/" + name + ".json");
        try {
            // createNewFile does nothing if the file exists, and PrintWriter truncates it, so each
            // save fully replaces the earlier content.
            json.createNewFile();
            PrintWriter writer = new PrintWriter(json);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            writer.println(gson.toJson(this, LobbyInventory.class));
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void play(final Player p, Main plugin) {
        // Playing again for the same player first cancels that player's running task and resets
        // their frame counter.
        if (scheduler.containsKey(p.getName())) {
            Bukkit.getScheduler().cancelTask(scheduler.get(p.getName()));
            scheduler.remove(p.getName());
        }
        if (inShape.containsKey(p.getName())) {
            inShape.remove(p.getName());
        }
        // Playback starts at frame 0 when it exists, otherwise at frame 1.
        int lowest = 1;
        if (this.shapes.containsKey(0)) {
            lowest = 0;
        }
        final Inventory inv = this.shapes.get(lowest).toInventory(name);
        p.openInventory(inv);
        inShape.put(p.getName(), lowest + 1);
        // Shows the following shapes one after another in the opened inventory
        int sched = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            @Override
            public void run() {
                int shape = inShape.get(p.getName());
                // shapeCount is exclusive: starting at 0 with shapeCount 3, ticks copy frames 1
                // and 2, and the third tick finds 3 < 3 false and cancels the task.
                if (shape < shapeCount) {
                    try {
                        // Only the items of this frame are copied, so the opened inventory keeps
                        // the title it was given in play.
                        Inventory newInv = LobbyInventory.this.shapes.get(shape).toInventory();
                        if (newInv != null) {
                            for (int i = 0; i < newInv.getSize(); i++) {
                                // Each item passes through parseItem for this player's
                                // placeholders, and an empty slot in the frame clears that slot in
                                // the open inventory.
                                inv.setItem(i, ItemSet.parseItem(p, newInv.getItem(i)));
                            }
                        }
                    } catch (Exception ex) {}
                    // Runs even when copying failed, for example on a missing frame, so playback
                    // still moves on to the next number.
                    inShape.put(p.getName(), shape + 1);
                } else {
                    Bukkit.getScheduler().cancelTask(scheduler.get(p.getName()));
                    scheduler.remove(p.getName());
                    inShape.remove(p.getName());
                }
            }
        }, this.delay, this.delay);

        scheduler.put(p.getName(), sched);
    }

    public String getName() {
        return name;
    }
}
