/*
 * Reloads the main config, forbidden items, ban settings, banned potions and limit settings in
 * that order, then restarts tasks. It then enforces bans and limits on each online player, so new
 * rules apply at once.
 */
package me.Galrafen.itemBan;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class ReloadTask extends BukkitRunnable {
    final ItemBan itemBan;

    ReloadTask(ItemBan ban) {
        this.itemBan = ban;
    }

    public void run() {
        this.itemBan.reloadMainConfig();
        ForbiddenItems.loadForbiddenItems(this.itemBan);
        this.itemBan.reloadBanSettings();
        PotionBan.loadBannedPotions(this.itemBan);
        this.itemBan.reloadLimitSettings();
        this.itemBan.restartTasks();

        for(Player player : Bukkit.getOnlinePlayers()) {
            this.itemBan.enforceBans(player);
            this.itemBan.enforceLimits(player);
        }

    }
}
