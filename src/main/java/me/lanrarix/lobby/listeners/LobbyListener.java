/*
 * Base for the lobby listeners, giving each one its own YAML file at
 * plugins/<PLUGIN_NAME>/Listeners/<name>.yml. The constructor loads that file with copyDefaults
 * on, so subclasses can call addDefault and then saveConfig to write any missing keys.
 * registerListener hooks a listener into Bukkit only if its "active" key is true.
 */
package me.lanrarix.lobby.listeners;

import java.io.File;
import java.io.IOException;

import me.lanrarix.lobby.Main;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

public class LobbyListener implements Listener
{
    protected FileConfiguration cfg;
    protected File file;

    /**
     * An IOException is only printed; the in-memory cfg stays usable either way.
     */
    protected void saveConfig()
    {
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public LobbyListener(String name)
    {
        // The relative path resolves against the server's working directory.
        file = new File("plugins/" + Main.PLUGIN_NAME + "/Listeners/" + name + ".yml");
        if(!file.exists())
        {
            try
            {
                file.createNewFile();
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        cfg = YamlConfiguration.loadConfiguration(file);
        // With copyDefaults on, each saveConfig writes defaults added after loading into the file,
        // while values already there are kept.
        cfg.options().copyDefaults(true);
        cfg.addDefault("active", true);
        saveConfig();
    }

    public static void registerListener(LobbyListener l, Main plugin)
    {
        // "active" is read only at registration; the constructor has already created and written
        // the file either way.
        if(l.cfg.getBoolean("active")) Bukkit.getPluginManager().registerEvents(l, plugin);
    }
}
