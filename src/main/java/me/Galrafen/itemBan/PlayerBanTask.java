/*
 * A scheduler task bound to one player; each time it runs, it enforces bans first and then limits
 * on that player.
 */
package me.Galrafen.itemBan;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class PlayerBanTask extends BukkitRunnable {
    final Player player;
    final ItemBan itemBan;

    PlayerBanTask(ItemBan ban, Player player) {
        this.itemBan = ban;
        this.player = player;
    }

    public void run() {
        this.itemBan.enforceBans(this.player);
        this.itemBan.enforceLimits(this.player);
    }
}
