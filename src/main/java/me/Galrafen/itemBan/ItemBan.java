/*
 * Removes forbidden items and banned potions from players' inventories and trims stacks that go
 * over the per-material totals in the item-limits section of config.yml. onEnable copies the
 * default data files when they are absent, registers the loot and craft-limit listeners and this
 * class, then runs a ReloadTask at once. restartTasks keeps one repeating timer that builds a
 * PlayerBanTask for each online player every checkInterval ticks, and each join schedules one for
 * the next tick. The command handler schedules reloads and routes forbid, allow, banpotion and
 * unbanpotion to ForbiddenItems and PotionBan.
 */
package me.Galrafen.itemBan;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.Galrafen.itemBan.craftlimit.CraftLimitListener;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ItemBan extends JavaPlugin implements Listener {
    private static ItemBan instance;

    /**
     * Maximum total count per material across a whole inventory, rebuilt by each
     * reloadLimitSettings.
     */
    private final Map<Material, Integer> itemLimits = new HashMap<>();
    private int checkInterval;
    /**
     * Kept so restartTasks can cancel the old timer; without it each restart would add another
     * running check.
     */
    private BukkitTask checkTask;

    public static ItemBan getInstance() {
        return instance;
    }

    public static File getDataFile(ItemBan plugin, String name) {
        return new File(plugin.getDataFolder(), name);
    }

    @Override
    public void onEnable() {
        instance = this;
        for (String name : List.of("config.yml", "MaxCraftLimits.yml")) {
            if (!getDataFile(this, name).exists()) saveResource(name, false);
        }
        for (Listener listener : List.of(new LootListener(this), new CraftLimitListener(), this)) {
            Bukkit.getPluginManager().registerEvents(listener, this);
        }
        // Calling run directly does the reload before onEnable returns, while the reload command
        // defers it with runTask.
        new ReloadTask(this).run();
    }

    public void reloadMainConfig() {
        reloadConfig();
    }

    public void reloadBanSettings() {
        // Read in ticks; 100 when config.yml has no such key.
        checkInterval = getConfig().getInt("check-interval", 100);
    }

    public void reloadLimitSettings() {
        CraftLimitListener.loadCraftLimits();
        itemLimits.clear();
        var section = getConfig().getConfigurationSection("item-limits");
        if (section == null) return;
        for (String name : section.getKeys(false)) {
            Material material = Material.matchMaterial(name);
            // Unknown names are skipped; a value that is not a number reads as 0, so every such
            // item is then removed.
            if (material != null) itemLimits.put(material, section.getInt(name));
        }
    }

    public void restartTasks() {
        if (checkTask != null) checkTask.cancel();
        checkTask = new BukkitRunnable() {
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    new PlayerBanTask(ItemBan.this, player).run();
                }
            }
        }.runTaskTimer(this, checkInterval, checkInterval);
    }

    public void enforceBans(Player player) {
        if (player.hasPermission("itemban.bypass")) return;
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (ForbiddenItems.isForbiddenStack(item) || PotionBan.isBannedPotion(item)) {
                player.getInventory().setItem(i, null);
                player.sendMessage("§c" + item.getType().name() + " is banned and was removed from your inventory.");
            }
        }
    }

    // Stacks count in inventory order; what lies beyond a limit is removed
    public void enforceLimits(Player player) {
        if (player.hasPermission("itemban.bypass")) return;
        // A copy that counts down as stacks are kept, so each call starts again from the
        // configured totals.
        Map<Material, Integer> left = new HashMap<>(itemLimits);
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item == null || !left.containsKey(item.getType())) continue;
            // Example with limit 10 and stacks of 9, 9 and 5: the first keeps 9 and leaves 1, the
            // second keeps 1 and loses 8, and the third keeps 0 and its slot is emptied.
            int keep = Math.min(left.get(item.getType()), item.getAmount());
            left.merge(item.getType(), -keep, Integer::sum);
            if (keep < item.getAmount()) {
                player.sendMessage("§c" + (item.getAmount() - keep) + " " + item.getType().name() + " over your limit removed.");
                item.setAmount(keep);
                player.getInventory().setItem(i, keep > 0 ? item : null);
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        new PlayerBanTask(this, event.getPlayer()).runTask(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // The reload runs on a later tick, so this reply is sent before the new settings
            // apply.
            new ReloadTask(this).runTask(this);
            sender.sendMessage("ItemBan is reloading its config.");
            return true;
        }
        if (args.length != 2) return false;

        String action = args[0].toLowerCase();
        boolean item = action.matches("forbid|allow");
        if (!item && !action.matches("(un)?banpotion")) return false;

        Enum<?> target = item ? Material.matchMaterial(args[1]) : PotionBan.parsePotionType(args[1]);
        if (target == null) {
            sender.sendMessage("§cUnknown " + (item ? "item: " : "potion type: ") + args[1]);
            return true;
        }
        boolean changed = switch (action) {
            case "forbid" -> ForbiddenItems.forbidItem(this, (Material) target);
            case "allow" -> ForbiddenItems.allowItem(this, (Material) target);
            case "banpotion" -> PotionBan.banPotion(this, (PotionType) target);
            default -> PotionBan.unbanPotion(this, (PotionType) target);
        };
        // Example: forbidding a material that is already forbidden makes changed false and prints
        // "TNT was already forbidden."; allow and unbanpotion both report allowed.
        String state = action.equals("forbid") ? "forbidden" : action.equals("banpotion") ? "banned" : "allowed";
        sender.sendMessage(target.name() + (changed ? " is now " : " was already ") + state + ".");
        return true;
    }
}
