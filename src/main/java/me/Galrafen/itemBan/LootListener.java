/*
 * Strips from each generated loot list every stack whose material is forbidden or which is a
 * potion whose base type is banned.
 */
package me.Galrafen.itemBan;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.ItemStack;

public class LootListener implements Listener {

    public LootListener(ItemBan plugin) {}

    // Removes forbidden items and banned potions from generated loot
    @EventHandler
    public void onLootGenerate(LootGenerateEvent event) {
        // removeIf edits the event's own loot list, so the removed stacks are not generated.
        event.getLoot().removeIf(
                item -> ForbiddenItems.isForbiddenStack(item) || PotionBan.isBannedPotion(item)
        );
    }

}
