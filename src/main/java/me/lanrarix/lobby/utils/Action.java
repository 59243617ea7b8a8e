/*
 * Builds player feedback from a configuration section named by cfgSyntax: a chat line made of
 * parts with optional hover text and click-to-suggest commands, plus a sound, an effect, an action
 * bar, a title and a subtitle. Construction registers defaults for every key and saves the file.
 * Each play call reads its values from the configuration object at that moment. SyntaxParser
 * resolves placeholders first, either against a player or with no player, and the caller's
 * replacement map is then applied to the already parsed text. Titles and action bars go out as raw
 * server packets on the player's connection.
 */
package me.lanrarix.lobby.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.JsonPrimitive;

import me.lanrarix.lobby.config.Configurations;
import me.lanrarix.lobby.config.ListenerConfiguration;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.PacketPlayOutChat;
import net.minecraft.server.v1_10_R1.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Action {
	
	/**
	 * Holds the file whose config stores this action's keys; setup and every play call read
	 * through it.
	 */
	ListenerConfiguration cfg;
	/**
	 * Key prefix under which every setting of this action lives; for example, a prefix of join
	 * gives join.text.parts and join.sound.type.
	 */
	String cfgSyntax;
	/**
	 * Used as the default text of each chat part and of the action bar.
	 */
	String defaultMessage;
	
	/**
	 * Wraps the given configuration's file and config in a new ListenerConfiguration, then
	 * registers defaults.
	 */
	public Action(String cfgSyntax, String defaultMessage, Configurations cfg) {
		this.cfg = new ListenerConfiguration(cfg.getFile(), cfg.getConfig());
		this.cfgSyntax = cfgSyntax;
		this.defaultMessage = defaultMessage;
		setup();
	}
	
	/**
	 * Uses the given ListenerConfiguration as is; setup runs immediately, so defaults exist before
	 * any play call.
	 */
	public Action(String cfgSyntax, String defaultMessage, ListenerConfiguration cfg) {
		this.cfg = cfg;
		this.cfgSyntax = cfgSyntax;
		this.defaultMessage = defaultMessage;
		setup();
	}
	
	/**
	 * Registers default values under cfgSyntax and then saves; addDefault only supplies fallbacks,
	 * so values already set in the file are kept.
	 */
	public void setup() {
		FileConfiguration cfg = this.cfg.getConfig();
		List<String> parts = new ArrayList<String>();
		parts.add("main");
		
		cfg.addDefault(cfgSyntax+".text.active", true);
		cfg.addDefault(cfgSyntax+".text.parts", parts);
		
		// getStringList falls back to the default list just added, so with no parts configured the
		// single part main still gets its value, hover and suggest defaults; each part listed in
		// the file gets its own.
		for(String s : cfg.getStringList(cfgSyntax+".text.parts")) {
			cfg.addDefault(cfgSyntax+".text.part."+s+".value", defaultMessage);
			cfg.addDefault(cfgSyntax+".text.part."+s+".enableHover", true);
			List<String> hover = new ArrayList<String>();
			hover.add("Plugin by");
			hover.add("ExampleAuthor!");
			cfg.addDefault(cfgSyntax+".text.part."+s+".hover", hover);
			cfg.addDefault(cfgSyntax+".text.part."+s+".enableClickSuggest", true);
			cfg.addDefault(cfgSyntax+".text.part."+s+".suggest", "say Hi :D");
		}
		
		// The word none, in any letter case, disables the sound, effect, title and subtitle; the
		// action bar defaults to the message instead, so it shows unless it is set to none.
		cfg.addDefault(cfgSyntax+".sound.type", "none");
		cfg.addDefault(cfgSyntax+".sound.volume", 2000);
		cfg.addDefault(cfgSyntax+".sound.pitch", 1);
		cfg.addDefault(cfgSyntax+".effect", "none");
		
		cfg.addDefault(cfgSyntax+".title", "none");
		cfg.addDefault(cfgSyntax+".subtitle", "none");
		cfg.addDefault(cfgSyntax+".actionbar", defaultMessage);
		this.cfg.saveConfig();
	}
	
	/**
	 * Sends the action to p, with placeholders resolved against p itself.
	 */
	public void play(Player p) {
		playAndParseOther(p, p);
	}
	
	public void sendConsole(Player toParse) {
		sendConsole(toParse, null);
	}
	
	/**
	 * Joins the values of all parts into one console line and ignores text.active and the hover
	 * and click settings; placeholders are parsed only when toParse is non-null. Replacements run
	 * over the joined text, so a key can match across the boundary of two parts.
	 */
	public void sendConsole(Player toParse, HashMap<String, String> replacements) {
		String text = "";
		for(String s : cfg.getConfig().getStringList(cfgSyntax+".text.parts")) {
			String txt = cfg.getConfig().getString(cfgSyntax+".text.part."+s+".value");
			if(toParse != null) {
				text = text+SyntaxParser.parse(txt, SyntaxParseType.PLAYER, toParse);
			} else {
				text = text+txt;
			}
		}
		if(replacements != null) {
			// HashMap order is unspecified, so if one key's replacement contains another key, the
			// result can differ between runs.
			for(String s2 : replacements.keySet()) {
				text = text.replace(s2, replacements.get(s2));
			}
		}
		
		Bukkit.getConsoleSender().sendMessage(text);
	}
	
	public void playAndParseOther(Player p, Player toParse) {
		playAndParseOther(p, toParse, null);
	}
	
	
	/**
	 * Produces the same output as playAndParseOther but parses with type UNKNOWN and no player;
	 * the effect plays at p's own location.
	 */
	public void playAndParseConsole(Player p, HashMap<String, String> replacements) {
		FileConfiguration cfg = this.cfg.getConfig();
		if(cfg.getBoolean(cfgSyntax+".text.active")) {
			TextComponent base = new TextComponent("");
			// Each listed part becomes one child component, appended in list order, so the chat
			// line reads as the parts joined together.
			for(String s : cfg.getStringList(cfgSyntax+".text.parts")) {
				boolean hover = cfg.getBoolean(cfgSyntax+".text.part."+s+".enableHover");
				boolean suggest = cfg.getBoolean(cfgSyntax+".text.part."+s+".enableClickSuggest");
				
				// The suggestion is parsed even when clicking is disabled; it is only attached
				// when enableClickSuggest is true.
				String suggestion = SyntaxParser.parse(cfg.getString(cfgSyntax+".text.part."+s+".suggest"), SyntaxParseType.UNKNOWN, null);
				String text = SyntaxParser.parse(cfg.getString(cfgSyntax+".text.part."+s+".value"), SyntaxParseType.UNKNOWN, null);
				String hovertext = "";
				// Hover lines are joined with newlines and the trailing one is cut, so the two
				// default lines become one text with a single break between them.
				for(String s2 : cfg.getStringList(cfgSyntax+".text.part."+s+".hover")) {
					hovertext = hovertext+SyntaxParser.parse(s2, SyntaxParseType.UNKNOWN, null)+"\n";
				}
				if(!hovertext.isEmpty()) {
					hovertext = hovertext.substring(0, hovertext.length()-1);
				}
				
				// Replacements run after parsing, so values inserted here are not themselves
				// parsed.
				if(replacements != null) {
					for(String s2 : replacements.keySet()) {
						text = text.replace(s2, replacements.get(s2));
						hovertext = hovertext.replace(s2, replacements.get(s2));
						suggestion = suggestion.replace(s2, replacements.get(s2));
					}
				}
				// The slash is added after replacements, so configured suggestions omit it: say Hi
				// :D is offered as /say Hi :D.
				suggestion = "/"+suggestion;
				
				// The four branches cover every hover and suggest combination, and each adds only
				// the events its flags enable.
				if(hover && suggest) {
					TextComponent c = new TextComponent(text);
					c.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggestion));
					c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new TextComponent[]{new TextComponent(hovertext)}));
					base.addExtra(c);
				} else if (!hover && suggest) {
					TextComponent c = new TextComponent(text);
					c.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggestion));
					base.addExtra(c);
				} else if (hover && !suggest) {
					TextComponent c = new TextComponent(text);
					c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new TextComponent[]{new TextComponent(hovertext)}));
					base.addExtra(c);
				} else if (!hover && !suggest) {
					TextComponent c = new TextComponent(text);
					base.addExtra(c);
				}
			}
			p.spigot().sendMessage(base);
		}
		
		// Sound.valueOf needs the exact enum constant name, so any other value except none throws
		// IllegalArgumentException and skips the remaining steps of this call; volume and pitch
		// are read as whole numbers.
		if(!cfg.getString(cfgSyntax+".sound.type").equalsIgnoreCase("none")) {
			p.playSound(p.getLocation(), 
					Sound.valueOf(cfg.getString(cfgSyntax+".sound.type")),
					cfg.getInt(cfgSyntax+".sound.volume"),
					cfg.getInt(cfgSyntax+".sound.pitch"));
		}
		
		if(!cfg.getString(cfgSyntax+".effect").equalsIgnoreCase("none")) {
			p.playEffect(p.getLocation(), Effect.valueOf(cfg.getString(cfgSyntax+".effect")), 10);
		}
		// The action bar, title and subtitle each check for none separately and receive the parsed
		// text together with the replacements, which their send methods apply.
		if(!cfg.getString(cfgSyntax+".actionbar").equalsIgnoreCase("none")) {
			playActionBar(p, SyntaxParser.parse(cfg.getString(cfgSyntax+".actionbar"), SyntaxParseType.UNKNOWN, null), replacements);
		}
		
		if(!cfg.getString(cfgSyntax+".title").equalsIgnoreCase("none")) {
			playTitle(p, SyntaxParser.parse(cfg.getString(cfgSyntax+".title"), SyntaxParseType.UNKNOWN, null), replacements);
		}
		
		if(!cfg.getString(cfgSyntax+".subtitle").equalsIgnoreCase("none")) {
			playSubTitle(p, SyntaxParser.parse(cfg.getString(cfgSyntax+".subtitle"), SyntaxParseType.UNKNOWN, null), replacements);
		}
		
	}
	
	/**
	 * Sends everything to p but resolves placeholders against toParse, so one player can see text
	 * about another; play passes the same player for both.
	 */
	public void playAndParseOther(Player p, Player toParse, HashMap<String, String> replacements) {
		FileConfiguration cfg = this.cfg.getConfig();
		if(cfg.getBoolean(cfgSyntax+".text.active")) {
			TextComponent base = new TextComponent("");
			for(String s : cfg.getStringList(cfgSyntax+".text.parts")) {
				boolean hover = cfg.getBoolean(cfgSyntax+".text.part."+s+".enableHover");
				boolean suggest = cfg.getBoolean(cfgSyntax+".text.part."+s+".enableClickSuggest");
				
				String suggestion = SyntaxParser.parse(cfg.getString(cfgSyntax+".text.part."+s+".suggest"), SyntaxParseType.PLAYER, toParse);
				String text = SyntaxParser.parse(cfg.getString(cfgSyntax+".text.part."+s+".value"), SyntaxParseType.PLAYER, toParse);
				String hovertext = "";
				for(String s2 : cfg.getStringList(cfgSyntax+".text.part."+s+".hover")) {
					hovertext = hovertext+SyntaxParser.parse(s2, SyntaxParseType.PLAYER, toParse)+"\n";
				}
				if(!hovertext.isEmpty()) {
					hovertext = hovertext.substring(0, hovertext.length()-1);
				}
				
				if(replacements != null) {
					for(String s2 : replacements.keySet()) {
						text = text.replace(s2, replacements.get(s2));
						hovertext = hovertext.replace(s2, replacements.get(s2));
						suggestion = suggestion.replace(s2, replacements.get(s2));
					}
				}
				suggestion = "/"+suggestion;
				
				if(hover && suggest) {
					TextComponent c = new TextComponent(text);
					c.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggestion));
					c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new TextComponent[]{new TextComponent(hovertext)}));
					base.addExtra(c);
				} else if (!hover && suggest) {
					TextComponent c = new TextComponent(text);
					c.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggestion));
					base.addExtra(c);
				} else if (hover && !suggest) {
					TextComponent c = new TextComponent(text);
					c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new TextComponent[]{new TextComponent(hovertext)}));
					base.addExtra(c);
				} else if (!hover && !suggest) {
					TextComponent c = new TextComponent(text);
					base.addExtra(c);
				}
			}
			p.spigot().sendMessage(base);
		}
		
		if(!cfg.getString(cfgSyntax+".sound.type").equalsIgnoreCase("none")) {
			p.playSound(p.getLocation(), 
					Sound.valueOf(cfg.getString(cfgSyntax+".sound.type")),
					cfg.getInt(cfgSyntax+".sound.volume"),
					cfg.getInt(cfgSyntax+".sound.pitch"));
		}
		
		if(!cfg.getString(cfgSyntax+".effect").equalsIgnoreCase("none")) {
			// The effect is placed at toParse's location while p is the player it is played to.
			p.playEffect(toParse.getLocation(), Effect.valueOf(cfg.getString(cfgSyntax+".effect")), 10);
		}
		if(!cfg.getString(cfgSyntax+".actionbar").equalsIgnoreCase("none")) {
			playActionBar(p, SyntaxParser.parse(cfg.getString(cfgSyntax+".actionbar"), SyntaxParseType.PLAYER, toParse), replacements);
		}
		
		if(!cfg.getString(cfgSyntax+".title").equalsIgnoreCase("none")) {
			playTitle(p, SyntaxParser.parse(cfg.getString(cfgSyntax+".title"), SyntaxParseType.PLAYER, toParse), replacements);
		}
		
		if(!cfg.getString(cfgSyntax+".subtitle").equalsIgnoreCase("none")) {
			playSubTitle(p, SyntaxParser.parse(cfg.getString(cfgSyntax+".subtitle"), SyntaxParseType.PLAYER, toParse), replacements);
		}
		
	}
	
	/**
	 * Applies replacements, then writes a title packet straight to p's connection; p must be a
	 * CraftPlayer because the packet goes through its server handle.
	 */
	public void playTitle(Player p, String message, HashMap<String, String> replacements) {
		if(replacements != null) {
			for(String s2 : replacements.keySet()) {
				message = message.replace(s2, replacements.get(s2));
			}
		}
		// JsonPrimitive turns the message into a quoted, escaped JSON string, so quotes or
		// backslashes in the message cannot break the surrounding text object.
		PacketPlayOutTitle chat = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{\"text\":"+new JsonPrimitive(message)+"}"));
	    ((CraftPlayer)p).getHandle().playerConnection.sendPacket(chat);
	}
	
	/**
	 * Same steps as playTitle, using the SUBTITLE action.
	 */
	public void playSubTitle(Player p, String message, HashMap<String, String> replacements) {
		if(replacements != null) {
			for(String s2 : replacements.keySet()) {
				message = message.replace(s2, replacements.get(s2));
			}
		}
		PacketPlayOutTitle chat = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, IChatBaseComponent.ChatSerializer.a("{\"text\":"+new JsonPrimitive(message)+"}"));
	    ((CraftPlayer)p).getHandle().playerConnection.sendPacket(chat);
	}
	
	public void playActionBar(Player p, String message, HashMap<String, String> replacements) {
		if(replacements != null) {
			for(String s2 : replacements.keySet()) {
				message = message.replace(s2, replacements.get(s2));
			}
		}
		// Chat position byte 2 shows the text above the hotbar instead of in the chat window.
		PacketPlayOutChat chat = new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a("{\"text\":"+new JsonPrimitive(message)+"}"), (byte) 2);
        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(chat);
	}

}
