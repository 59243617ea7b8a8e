/*
 * Builds, for each online player, a sidebar, rank teams in the tab list and a tab-list header and
 * footer, all chosen by the player's rank. setup reads each rank's sidebar lines from a text file,
 * writing a default file first if none exists. It also joins that rank's header and footer config
 * lists into single strings, and caches all three in maps keyed by Rank. updateScoreboard rebuilds
 * a fresh Scoreboard per player from these caches and resolves placeholders through SyntaxParser.
 * It runs on every join and, once update has been called with autoUpdate true, on a repeating
 * task.
 */
package me.lanrarix.lobby.listeners;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.lanrarix.lobby.Main;
import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;
import me.lanrarix.rank.Rank;
import me.lanrarix.rank.RankManager;

import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.PacketPlayOutPlayerListHeaderFooter;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Scoreboards extends LobbyListener{
	
	
	/**
	 * Sidebar lines per rank, in file order; entry 0 becomes the objective title and the rest
	 * become scored entries.
	 */
	HashMap<Rank, List<String>> scoreboard;
	HashMap<Rank, String> header;
	HashMap<Rank, String> footer;
	
	/**
	 * Characters put in front of team names, indexed by rank priority: '0' to '9', then 'a' to
	 * 'y', 35 in all. This makes team names compare in priority order; a priority outside 0 to 34
	 * makes getTeamName throw.
	 */
	List<Character> prefix;
	
	
	
	
	public Scoreboards() {
		super("Scoreboard");
		
		setup();
		
	}
	
	
	/**
	 * Starts nothing unless autoUpdate is true; the first run and each repeat both wait
	 * updateInterval ticks (default 200). Each call schedules another task.
	 */
	public void update(Main plugin)
	{
		if(cfg.getBoolean("autoUpdate"))
		{
			Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
				@Override
				public void run(){
					updateScoreboard();
				}
			}, cfg.getInt("updateInterval"), cfg.getInt("updateInterval"));
		}
	}
	
	
	
	private void setup()
	{
		this.scoreboard = new HashMap<Rank, List<String>>();
		this.header = new HashMap<Rank, String>();
		this.footer = new HashMap<Rank, String>();
		this.prefix = new ArrayList<Character>();
		prefix.add('0');
		prefix.add('1');
		prefix.add('2');
		prefix.add('3');
		prefix.add('4');
		prefix.add('5');
		prefix.add('6');
		prefix.add('7');
		prefix.add('8');
		prefix.add('9');
		prefix.add('a');
		prefix.add('b');
		prefix.add('c');
		prefix.add('d');
		prefix.add('e');
		prefix.add('f');
		prefix.add('g');
		prefix.add('h');
		prefix.add('i');
		prefix.add('j');
		prefix.add('k');
		prefix.add('l');
		prefix.add('m');
		prefix.add('n');
		prefix.add('o');
		prefix.add('p');
		prefix.add('q');
		prefix.add('r');
		prefix.add('s');
		prefix.add('t');
		prefix.add('u');
		prefix.add('v');
		prefix.add('w');
		prefix.add('x');
		prefix.add('y');
		
		
		this.cfg.addDefault("disableCollision", true);
		this.cfg.addDefault("autoUpdate", true);
		this.cfg.addDefault("updateInterval", 200);
		
		// A failure for one rank is printed and skips that rank's remaining steps, so it gets no
		// entries in the three maps.
		for(Rank r : Main.ranks)
		{
			
			try
			{
				
				// File erstellen, wenn nicht existiert
				File f = new File("plugins/" + Main.PLUGIN_NAME + "/Scoreboard/" + r.name + ".txt");
				// Relative path, so it resolves against the server's working directory.
				if(!f.exists())
				{
					f.createNewFile();
					
					// The default sidebar is four lines: a title and then three entries.
					PrintWriter w = new PrintWriter(new FileWriter(f, true), true);
					w.println("§4Lobby-System");
					w.println("§eWelcome");
					w.println("%displayname%");
					w.println("§eto this server");
					w.close();
					
					
				}
				
				
				
				
				// Einlesen des fertigen Scoreboardes
				List<String> sb = new ArrayList<String>();
				
				BufferedReader read = new BufferedReader(new FileReader(f));
				String data = null;
				// Every line is kept, blank ones included; an empty file gives an empty list,
				// which updateScoreboard treats as "no sidebar".
				while((data = read.readLine()) != null)
				{
					sb.add(data);
				}
				read.close();
				// Abspeichern des Scoreboards für den angesprochenen Rank
				scoreboard.put(r, sb);
				
				
				
				// Header und Footer Erstellung
				
				cfg.addDefault("Rank." + r.name + ".header", Arrays.asList("&eWelcome %name%", "&6This is the default header", "&2'None' to disable!"));
				cfg.addDefault("Rank." + r.name + ".footer", Arrays.asList("&6This is the default footer", "&2'None' to disable!"));
				
				
				
				// Zeilen mit \n zu einem String verbinden
				String h = "";
				// Lines equal to "none" in any case are dropped. For example, ["&eHi %name%",
				// "None"] gives "&eHi %name%\n", and a list of only "None" gives "".
				for(String s : cfg.getStringList("Rank." + r.name + ".header"))
				{
					if(!s.equalsIgnoreCase("none"))
					{
						h = h + s + "\n";
					}
				}
				
				String footer = "";
				for(String s : cfg.getStringList("Rank." + r.name + ".footer"))
				{
					if(!s.equalsIgnoreCase("none"))
					{
						footer = footer + s + "\n";
					}
				}
				
				// substring da letztes Zeichen ein \n ist!
				if(footer.equalsIgnoreCase(""))
				{
					footer = "";
				}
				else
				{
					footer = footer.substring(0, footer.length() - 1);
				}
				
				if(h.equalsIgnoreCase(""))
				{
					h = "";
				}
				else
				{
					// Removes the one trailing newline left by the join loop, e.g. "&eHi\nYo\n"
					// becomes "&eHi\nYo".
					h = h.substring(0, h.length() - 1);
				}
				
		
				
				// abspeichern der Header/Footer
				this.footer.put(r, footer);
				this.header.put(r, h);
				
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			
		}
		
		// Writes out the defaults added above so they appear in the listener's file.
		this.saveConfig();
	}
	
	
	
	
	/**
	 * Sends the tab-list header and footer by building the packet empty and filling its fields "a"
	 * and "b" by reflection. Both strings are spliced unescaped into a JSON text literal before
	 * parsing.
	 */
	public void setHeaderFooter(Player p, String header, String footer)
	{  
		IChatBaseComponent top = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + header + "\"}");
		IChatBaseComponent bottom = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + footer + "\"}");
		
		PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
		
		try
		{
			
			Field headerField = packet.getClass().getDeclaredField("a");
			headerField.setAccessible(true);
			headerField.set(packet, top);
			// The field was just made accessible, so this sets the flag back to false.
			headerField.setAccessible(!headerField.isAccessible());
			
			
			Field footerField = packet.getClass().getDeclaredField("b");
			footerField.setAccessible(true);
			footerField.set(packet, bottom);
			footerField.setAccessible(!footerField.isAccessible());
			
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Send packet
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
	}
	
	
	
	
	public void updateScoreboard()
	{
		for(Player players : Bukkit.getOnlinePlayers())
		{

			Rank r = RankManager.getRank(players);
			
			Scoreboard b = Bukkit.getScoreboardManager().getNewScoreboard();
			
			
			// Wenn Scoreboard leer ist, dann nicht erstellen
			if(scoreboard.get(r).size() != 0)
			{
				
				// Every viewer gets a new Scoreboard, so the fixed objective name cannot collide.
				Objective obj = b.registerNewObjective("aaa", "bbb");
				obj.setDisplaySlot(DisplaySlot.SIDEBAR);
				obj.setDisplayName(SyntaxParser.parse(scoreboard.get(r).get(0), SyntaxParseType.PLAYER, players));
				
				for(int i = 1; i < scoreboard.get(r).size(); i++)
				{
					// Zeile erstellen
					String display = SyntaxParser.parse(scoreboard.get(r).get(i), SyntaxParseType.PLAYER, players);
					// score berechnen
					int score = scoreboard.get(r).size() - i;
					obj.getScore(display).setScore(score);
				}
				
			
			}
			
			
			// Every online player is added to their rank's team on this viewer's board. A team is
			// created the first time its rank is seen, with the rank's prefix unless that is
			// "none", and with collision turned off if disableCollision is true.
			for(Player p2 : Bukkit.getOnlinePlayers())
			{
				
				Rank r2 = RankManager.getRank(p2);
				Team t = null;
				if(b.getTeam(getTeamName(r2)) == null)
				{
					t = b.registerNewTeam(getTeamName(r2));
					if(!(r2.prefix.equalsIgnoreCase("none")))
					{
						t.setPrefix(r2.prefix);
					}
					if(this.cfg.getBoolean("disableCollision"))
					{
						t.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
					}
				}
				else
				{
					t = b.getTeam(getTeamName(r2));
				}
				t.addPlayer(p2);
			}
			
			// set board
			players.setScoreboard(b);
			
			
			setHeaderFooter(players, SyntaxParser.parse(header.get(r), 
					SyntaxParseType.PLAYER, players), 
					SyntaxParser.parse(footer.get(r), 
					SyntaxParseType.PLAYER, players));
			
		
		}
		
		
	}
	

	
	
	public String getTeamName(Rank r)
	{
		// Example: priority 10 and name "Admin" give "aAdmin".
		return prefix.get(r.priority) + r.name;
	}
	
	
	
	
	
	/**
	 * Rebuilds the boards of all online players, so players already present also get the newcomer
	 * in a team.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		updateScoreboard();
	}
	
}
