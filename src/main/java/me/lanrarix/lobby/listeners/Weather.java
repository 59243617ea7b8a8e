/*
 * Blocks rain from starting when DisableRain is true and clears thunder when DisableThunder is
 * true; both default to true.
 */
package me.lanrarix.lobby.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.weather.WeatherChangeEvent;

public class Weather extends LobbyListener{

	
	
	
	public Weather()
	{
		super("Weather");
		
		setup();
	}
	
	
	
	
	private void setup()
	{
		cfg.addDefault("DisableRain", true);
		cfg.addDefault("DisableThunder", true);
		
		this.saveConfig();
	}
	
	
	
	
	@EventHandler
	public void onChange(WeatherChangeEvent e)
	{
	
		// Only changes toward rain are handled, so the weather turning clear is never cancelled;
		// thunder is cleared whatever DisableRain says.
		if(e.toWeatherState())
		{
			if(cfg.getBoolean("DisableRain"))
			{
				e.setCancelled(true);
				e.getWorld().setStorm(false);
				
				if(cfg.getBoolean("DisableThunder"))
				{
					e.getWorld().setThundering(false);
				}
				
			}
			else
			{
				if(cfg.getBoolean("DisableThunder"))
				{
					e.getWorld().setThundering(false);
				}
			}
				
				
		}
		
	}
	
	
	
	
}
