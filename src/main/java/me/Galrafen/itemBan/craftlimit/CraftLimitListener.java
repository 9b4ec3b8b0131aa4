/*
 * Caps how many of certain items may be crafted across the whole server. Two static maps, keyed by
 * uppercase material name, hold the running count and the cap; they are loaded from
 * CurrentCraftLimits.yml and MaxCraftLimits.yml. Only materials with a cap entry are limited.
 * Crafting-table results and netherite smithing results go through checkCraftLimit. It cancels the
 * event when the count would pass the cap; otherwise it raises the count, writes it to the file,
 * announces it and plays a bell to every online player. Auto-crafters may not produce capped or
 * forbidden items at all.
 */
package me.Galrafen.itemBan.craftlimit;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.Galrafen.itemBan.ForbiddenItems;
import me.Galrafen.itemBan.ItemBan;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.SmithItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

public class CraftLimitListener implements Listener {
    /**
     * Keyed by material name only, so one count is shared by all players.
     */
    static Map<String, Integer> currentLimits = new HashMap<>();
    static Map<String, Integer> maxLimits = new HashMap<>();

    public static void loadCraftLimits() {
        // Clear cached limits
        currentLimits.clear();
        maxLimits.clear();

        // Without a plugin instance both maps stay empty, so nothing is limited.
        if (ItemBan.getInstance() == null) return;

        // Load CurrentCraftLimits
        File currentFile = ItemBan.getDataFile(ItemBan.getInstance(), "CurrentCraftLimits.yml");
        FileConfiguration currentConfig = YamlConfiguration.loadConfiguration(currentFile);
        for (String key : currentConfig.getKeys(false)) {
            // Keys are upper-cased so that a YAML key such as "netherite_sword" matches
            // Material.name().
            currentLimits.put(key.toUpperCase(), readLimit(currentConfig, key));
        }

        // Load MaxCraftLimits
        File maxFile = ItemBan.getDataFile(ItemBan.getInstance(), "MaxCraftLimits.yml");
        FileConfiguration maxConfig = YamlConfiguration.loadConfiguration(maxFile);
        for (String key : maxConfig.getKeys(false)) {
            maxLimits.put(key.toUpperCase(), readLimit(maxConfig, key));
        }
    }

    @EventHandler
    public void onSmithItem(SmithItemEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        ItemStack result = event.getCurrentItem();
        if (result == null) return;

        Material type = result.getType();
        // Only capped results made with a netherite ingot in the mineral slot are counted; other
        // smithing passes freely.
        if (maxLimits.containsKey(type.name()) && hasNetheriteInput(event)) {
            checkCraftLimit(player, event, result, type);
        }
    }

    private boolean hasNetheriteInput(SmithItemEvent event) {
        if (event.getInventory() instanceof SmithingInventory smithingInventory) {
            ItemStack mineral = smithingInventory.getInputMineral();
            // Upgrade material slot
            return mineral != null && mineral.getType() == Material.NETHERITE_INGOT;
        }
        return false;
    }

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        ItemStack result = event.getCurrentItem();
        if (result == null) return;

        Material type = result.getType();
        if (!maxLimits.containsKey(type.name())) return;

        // Disallow shift crafting
        if (event.isShiftClick()) {
            if (player.hasPermission("itemban.bypass") || player.hasPermission("itemban.bypass.craftlimit")) {
                return;
            }
            event.setCancelled(true);
            player.sendMessage("§cShift-click crafting is disabled for " + formatMaterialName(type) + ".");
            return;
        }

        checkCraftLimit(player, event, result, type);
    }

    @EventHandler
    public void onCrafterCraft(CrafterCraftEvent event) {
        ItemStack result = event.getResult();
        if (result == null) return;

        Material type = result.getType();
        // A crafter has no player whose permission or count could be checked, so capped items are
        // blocked outright, together with forbidden ones.
        if (ForbiddenItems.isForbiddenStack(result) || maxLimits.containsKey(type.name())) {
            event.setCancelled(true);
        }
    }

    /**
     * Returns true only when the craft was refused; players with a bypass permission return false
     * without being counted.
     */
    private boolean checkCraftLimit(Player player, Cancellable event, ItemStack result, Material type) {
        if (player.hasPermission("itemban.bypass") || player.hasPermission("itemban.bypass.craftlimit")) return false;

        // Counts at least 1. Example: current 2, amount 1, cap 3 gives attempted 3, which is not
        // over 3, so the craft is allowed and the count becomes 3; the next craft tries 4 and is
        // refused with "(3 / 3)".
        int craftedAmount = Math.max(1, result.getAmount());
        String key = type.name();
        String prettyName = formatMaterialName(type);
        int current = currentLimits.getOrDefault(key, 0);
        int attempted = current + craftedAmount;
        int maxLimit = maxLimits.getOrDefault(key, 0);

        // Exceeded limit
        if (attempted > maxLimit) {
            player.sendMessage("§c" + prettyName + " craft limit has been reached (" + current + " / " + maxLimit + ")");
            event.setCancelled(true);
            return true;
        }

        // Otherwise, update
        currentLimits.put(key, attempted);

        // Rereads the file and sets only this key, so the counts of other materials in it are
        // kept.
        File currentFile = ItemBan.getDataFile(ItemBan.getInstance(), "CurrentCraftLimits.yml");
        FileConfiguration currentConfig = YamlConfiguration.loadConfiguration(currentFile);
        currentConfig.set(key, attempted);
        try {
            // A failed save is only printed; the craft still goes ahead.
            currentConfig.save(currentFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Announce
        if (ItemBan.getInstance().getConfig().getBoolean("toggleAnnouncements", true)) {
            Bukkit.broadcast(Component.text(player.getName() + " crafted " + prettyName + " (" + attempted + " / " + maxLimit + ")"));
        }

        // Sound
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.playSound(p.getLocation(), Sound.BLOCK_BELL_RESONATE, 0.7f, 1f);
        }
        return false;
    }

    // Reads an integer limit, also accepting numeric strings; anything else counts as 0
    private static int readLimit(FileConfiguration config, String key) {
        // Example: 5 or "5" gives 5, while "abc" or a missing key gives 0.
        if (config.isInt(key)) return config.getInt(key);
        String val = config.getString(key);
        if (val == null) return 0;
        try {
            return Integer.parseInt(val.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Formats the item for its name when listed in chat
    private String formatMaterialName(Material material) {
        // Example: NETHERITE_SWORD becomes "Netherite Sword".
        String[] parts = material.name().toLowerCase().split("_");

        StringBuilder result = new StringBuilder();

        for (String p : parts) {
            // Skips the empty parts that consecutive underscores would produce.
            if (p.isEmpty()) continue;

            if (!result.isEmpty()) result.append(' ');

            result.append(Character.toUpperCase(p.charAt(0)));

            result.append(p.substring(1));
        }

        return result.toString();
    }

}
