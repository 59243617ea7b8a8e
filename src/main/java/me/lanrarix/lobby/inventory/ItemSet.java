/*
 * Copies an ItemStack's numeric id, data byte, amount, display name, unbreakable and hide flags,
 * enchantments, lore and skull owner into plain fields that Gson can write as JSON. toItemStack
 * builds a new stack from those fields. parseItem works apart from the stored fields: it runs
 * player placeholders through SyntaxParser on a live stack's display name and, for skulls, its
 * owner, and writes the result back into that same stack.
 */
package me.lanrarix.lobby.inventory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.lanrarix.lobby.utils.SyntaxParseType;
import me.lanrarix.lobby.utils.SyntaxParser;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemSet implements Serializable {

    int id;
    byte type;
    int amount;
    String name;
    boolean unbreakable;
    boolean hideUnbreakable;
    boolean hideAttributes;
    HashMap<String, Integer> enchantments;
    List<String> lore;
    String skullOwner;

    public ItemSet(ItemStack item) {
        this.id = item.getTypeId();
        this.type = item.getData().getData();
        this.name = item.getItemMeta().getDisplayName();
        this.amount = item.getAmount();
        this.unbreakable = item.getItemMeta().spigot().isUnbreakable();
        this.hideUnbreakable = item.getItemMeta().hasItemFlag(ItemFlag.HIDE_UNBREAKABLE);
        this.hideAttributes = item.getItemMeta().hasItemFlag(ItemFlag.HIDE_ATTRIBUTES);
        this.enchantments = new HashMap<>();
        for (Enchantment enchantment : item.getEnchantments().keySet()) {
            // Enchantments are keyed by the text of Enchantment.toString(), paired with their
            // level.
            this.enchantments.put(enchantment.toString(), item.getEnchantments().get(enchantment));
        }
        this.lore = item.getItemMeta().getLore();
        // Only skull items record an owner; for every other item skullOwner stays null.
        if (item.getType() == Material.SKULL_ITEM) {
            this.skullOwner = ((SkullMeta)item.getItemMeta()).getOwner();
        }
    }

    public ItemStack toItemStack() {
        // The data byte is widened to the short data value of the constructor, and the material is
        // found by its numeric id.
        ItemStack item = new ItemStack(Material.getMaterial(id), amount, type);
        // Both branches set the same meta; the skull branch casts to SkullMeta so it can also
        // restore the owner.
        if (item.getType() != Material.SKULL_ITEM) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(name);
            meta.spigot().setUnbreakable(unbreakable);
            if (hideUnbreakable)
                meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
            if (hideAttributes)
                meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            // Lore is applied only when one was stored, so a null lore leaves the new meta without
            // lore.
            if (lore != null)
                meta.setLore(lore);
            item.setItemMeta(meta);
        } else {
            SkullMeta meta = (SkullMeta)item.getItemMeta();
            meta.setDisplayName(name);
            meta.spigot().setUnbreakable(unbreakable);
            if (hideUnbreakable)
                meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
            if (hideAttributes)
                meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            if (lore != null)
                meta.setLore(lore);
            if (skullOwner != null)
                meta.setOwner(skullOwner);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack parseItem(Player p, ItemStack item) {
        // Null, typeless and AIR stacks are returned untouched.
        if (item != null && item.getType() != null && item.getType() != Material.AIR) {
            if (item.getType() != Material.SKULL_ITEM) {
                ItemMeta meta = item.getItemMeta();
                if (meta.getDisplayName() != null)
                    meta.setDisplayName(SyntaxParser.parse(meta.getDisplayName(), SyntaxParseType.PLAYER, p));
                // The changed meta has to be written back with setItemMeta, or the parsed name
                // would not reach the stack.
                item.setItemMeta(meta);
                return item;
            } else {
                SkullMeta meta = (SkullMeta)item.getItemMeta();
                if (meta.getDisplayName() != null)
                    meta.setDisplayName(SyntaxParser.parse(meta.getDisplayName(), SyntaxParseType.PLAYER, p));
                // The owner is parsed as well, so a placeholder stored as the owner resolves for
                // this player.
                if (meta.getOwner() != null)
                    meta.setOwner(SyntaxParser.parse(meta.getOwner(), SyntaxParseType.PLAYER, p));
                item.setItemMeta(meta);
                return item;
            }
        }
        return item;
    }

}
