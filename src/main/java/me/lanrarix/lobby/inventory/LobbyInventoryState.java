/*
 * Holds one frame of a menu: slots maps each non-empty slot index to an ItemSet, size is the row
 * count and name is the title. The constructor takes a snapshot of a Bukkit Inventory, toInventory
 * builds a new one either with the stored title or with a given one, and setSlot replaces a single
 * slot.
 */
package me.lanrarix.lobby.inventory;

import java.io.Serializable;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LobbyInventoryState implements Serializable {

    HashMap<Integer, ItemSet> slots;
    int size = 1;
    String name;

    public LobbyInventoryState(Inventory inv) {
        slots = new HashMap<>();
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) != null && inv.getItem(i).getType() != null && inv.getItem(i).getType() != Material.AIR) {
                slots.put(i, new ItemSet(inv.getItem(i)));
            }
        }
        // Integer division turns slots into rows, so a 27-slot inventory gives 3.
        this.size = inv.getSize() / 9;
        this.name = inv.getName();
    }

    public Inventory toInventory() {
        Inventory inv = Bukkit.createInventory(null, size * 9, name);
        for (int i = 0; i < (size * 9); i++) {
            // Slots that are absent or map to null stay empty, and keys at or beyond size * 9 are
            // never reached.
            if (slots.containsKey(i)) {
                if (slots.get(i) != null) {
                    inv.setItem(i, slots.get(i).toItemStack());
                }
            }
        }
        return inv;
    }

    public Inventory toInventory(String name) {
        // Same as toInventory() except that the given title replaces the stored name.
        Inventory inv = Bukkit.createInventory(null, size * 9, name);
        for (int i = 0; i < (size * 9); i++) {
            if (slots.containsKey(i)) {
                if (slots.get(i) != null) {
                    inv.setItem(i, slots.get(i).toItemStack());
                }
            }
        }
        return inv;
    }

    public void setSlot(int i, ItemStack item) {
        slots.put(i, new ItemSet(item));
    }

}
