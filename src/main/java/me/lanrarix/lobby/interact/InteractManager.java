/*
 * Keeps the loaded interact items in one static list, filled by Gson from every file in the
 * plugin's Items folder. setup() must run first, because it creates the list that reload(), add(),
 * match() and the rest use; reload() clears and refills that same list. Both match methods return
 * the first hit in list order, so when two items accept one stack the order of the file listing
 * decides. cleanUp() calls save() on each item, which writes only items that have no file yet.
 */
package me.lanrarix.lobby.interact;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import me.lanrarix.lobby.Main;

import org.bukkit.inventory.ItemStack;

public class InteractManager {
	
	/**
	 * getAll() hands out this list itself, so callers see and change the live contents.
	 */
	static List<InteractItem> items;
	
	public static void setup() {
		
		File dir = new File("plugins/" + Main.PLUGIN_NAME + "/Items");
		
		if(!dir.exists()) {
			
			dir.mkdir();
			
		}
		
		items = new ArrayList<InteractItem>();
		
		Gson gson = new Gson();
		
		// Every file in Items is read as JSON; empty files and files that fail to parse are skipped silently.
		for(File f : dir.listFiles()) {
			
			try(BufferedReader reader = new BufferedReader(new FileReader(f))){
				
				InteractItem item = gson.fromJson(reader, InteractItem.class);
					
				if(item != null) {
					
					items.add(item);
					
				}
				
			} catch(Exception ex) {}
		
		}
		
	}
	
	public static void reload() {
		
		File dir = new File("plugins/" + Main.PLUGIN_NAME + "/Items");
		
		if(!dir.exists()) {
			
			dir.mkdir();
			
		}
		
		items.clear();
		
		Gson gson = new Gson();
		
		for(File f : dir.listFiles()) {
			
			try(BufferedReader reader = new BufferedReader(new FileReader(f))){
				
				InteractItem item = gson.fromJson(reader, InteractItem.class);
					
				if(item != null) {
					
					items.add(item);
					
				}
				
			} catch(Exception ex) {}
		
		}
		
	}
	
	public static void cleanUp() {
		
		for(InteractItem i : items) {
			
			i.save();
			
		}
		
	}
	
	public static List<InteractItem> getAll() {
		
		return items;
		
	}
	
	/**
	 * The item is found ignoring case, but the file path uses name exactly as given, so a
	 * differently cased name can remove the item and leave its file.
	 */
	public static void delete(String name) {
		
		InteractItem i = InteractManager.match(name);
		
		items.remove(i);
		
		File file = new File("plugins/" + Main.PLUGIN_NAME +  "/Items/" + name + ".json");
		
		file.delete();
		
	}
	
	public static InteractItem match(String name) {
		
		for(InteractItem i : items) {
			
			if(i.name.equalsIgnoreCase(name)) {
				
				return i;
				
			}
			
		}
		
		return null;
		
	}
	
	public static InteractItem match(ItemStack item, boolean interact, boolean leftClick) {
		
		for(InteractItem i : items) {
			
			if(i.tryToMatch(item, interact, leftClick)) {
				
				return i;
				
			}
			
		}
		
		return null;
		
	}
	
	/**
	 * Adds to memory only; the file appears once save() or cleanUp() runs.
	 */
	public static void add(InteractItem i) {
		
		items.add(i);
		
	}

}
