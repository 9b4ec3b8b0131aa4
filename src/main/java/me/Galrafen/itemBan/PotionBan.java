/*
 * Tracks banned potion base types in a static set that mirrors the config list "banned-potions".
 * Loading parses each entry by enum name after trimming and upper-casing it, and logs a warning
 * for unknown names. The ban and unban methods update the config, save it at once, and update the
 * set. Stack checks apply only to potion, splash potion and lingering potion items, judged by the
 * base type in their PotionMeta.
 */
package me.Galrafen.itemBan;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionType;

public class PotionBan {

    private static final Set<PotionType> bannedPotions = new HashSet<>();

    public static void loadBannedPotions(JavaPlugin plugin) {
        bannedPotions.clear();
        for (String name : plugin.getConfig().getStringList("banned-potions")) {
            PotionType type = parsePotionType(name);
            if (type != null) {
                bannedPotions.add(type);
            } else {
                plugin.getLogger().warning("Invalid potion type in banned-potions: " + name);
            }
        }
    }

    public static boolean banPotion(JavaPlugin plugin, PotionType type) {
        // An already banned type returns false without touching the config; true means the config
        // was saved.
        if (bannedPotions.contains(type)) return false;

        List<String> list = plugin.getConfig().getStringList("banned-potions");
        list.add(type.name());
        plugin.getConfig().set("banned-potions", list);
        plugin.saveConfig();

        bannedPotions.add(type);
        return true;
    }

    public static boolean unbanPotion(JavaPlugin plugin, PotionType type) {
        if (!bannedPotions.contains(type)) return false;

        List<String> list = plugin.getConfig().getStringList("banned-potions");
        // Matches ignoring case, so both "speed" and "SPEED" entries are removed for SPEED.
        list.removeIf(s -> s.equalsIgnoreCase(type.name()));
        plugin.getConfig().set("banned-potions", list);
        plugin.saveConfig();

        bannedPotions.remove(type);
        return true;
    }

    public static boolean isBannedPotion(ItemStack stack) {
        PotionType type = getPotionType(stack);
        // Stacks without a resolvable base type, including non-potions and null, count as not
        // banned.
        return type != null && bannedPotions.contains(type);
    }

    public static PotionType parsePotionType(String input) {
        if (input == null) return null;
        try {
            // For example " strength " becomes STRENGTH; any name that is not a PotionType
            // constant yields null instead of throwing.
            return PotionType.valueOf(input.trim().toUpperCase());
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private static PotionType getPotionType(ItemStack stack) {
        if (stack == null || !isPotionMaterial(stack.getType())) return null;
        // Binds the meta as PotionMeta; a potion item without one yields null.
        if (!(stack.getItemMeta() instanceof PotionMeta meta)) return null;
        return meta.getBasePotionType();
    }

    private static boolean isPotionMaterial(Material m) {
        return m == Material.POTION || m == Material.SPLASH_POTION || m == Material.LINGERING_POTION;
    }
}
