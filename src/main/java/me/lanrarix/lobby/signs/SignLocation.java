package me.lanrarix.lobby.signs;

import org.bukkit.Location;

/**
 * Block position of a clickable sign, saved with it in its JSON.
 */
public class SignLocation {

    String world;
    int x;
    int y;
    int z;

    /**
     * Coordinates are cut to whole numbers with the (int) casts, and the world is kept by its
     * name.
     */
    public SignLocation(Location loc) {
        this.world = loc.getWorld().getName();
        this.x = (int) loc.getX();
        this.y = (int) loc.getY();
        this.z = (int) loc.getZ();
    }

}
