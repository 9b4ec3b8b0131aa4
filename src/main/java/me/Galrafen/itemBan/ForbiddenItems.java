/*
 * Keeps a static set of forbidden materials that mirrors the config list "forbidden-items". The
 * load method rebuilds the set from config. The forbid and allow methods change both the config
 * list and the set, and save the config at once, so no reload is needed. The query methods read
 * only the set, and callers get it as a read-only view.
 */
package me.Galrafen.itemBan;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ForbiddenItems {

    private static final Set<Material> forbiddenItems = new HashSet<>();

    public static void loadForbiddenItems(JavaPlugin plugin) {
        // Clearing first makes a reload replace the old contents instead of adding to them.
        forbiddenItems.clear();

        for (String name : plugin.getConfig().getStringList("forbidden-items")) {
            // matchMaterial is lenient about the name's form; names that match no material are
            // skipped without a warning.
            Material mat = Material.matchMaterial(name);
            if (mat != null) {
                forbiddenItems.add(mat);
            }
        }
    }

    public static boolean isForbiddenStack(ItemStack item) {
        return item != null && forbiddenItems.contains(item.getType());
    }

    public static boolean forbidItem(JavaPlugin plugin, Material material) {
        // Returns false and leaves the config untouched when the material is already forbidden;
        // true means the config was written and saved.
        if (forbiddenItems.contains(material)) {
            return false;
        }
        else {
            List<String> list = plugin.getConfig().getStringList("forbidden-items");
            // Stores the enum name, e.g. DIAMOND_SWORD, which matchMaterial resolves on the next
            // load.
            list.add(material.name());
            plugin.getConfig().set("forbidden-items", list);
            plugin.saveConfig();
            forbiddenItems.add(material);

            return true;
        }
    }

    public static boolean allowItem(JavaPlugin plugin, Material material) {
        if (!forbiddenItems.contains(material)) {
            return false;
        }
        else {
            List<String> list = plugin.getConfig().getStringList("forbidden-items");
            // Entries are matched loosely on load, so remove every entry naming this material
            list.removeIf(s -> Material.matchMaterial(s) == material);
            plugin.getConfig().set("forbidden-items", list);
            plugin.saveConfig();
            forbiddenItems.remove(material);

            return true;
        }
    }

    public static boolean isForbiddenMaterial(Material material) {
        return forbiddenItems.contains(material);
    }

    /**
     * The wrapper is a live view: callers see later changes but cannot modify the set.
     */
    public static Set<Material> getForbiddenItems() {
        return Collections.unmodifiableSet(forbiddenItems);
    }

}
