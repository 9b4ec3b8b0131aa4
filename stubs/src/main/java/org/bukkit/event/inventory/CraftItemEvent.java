// Paper API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public class CraftItemEvent extends InventoryClickEvent {
    /**
     * Paper's constructor takes a recipe and inventory view instead.
     */
    public CraftItemEvent(HumanEntity who, ItemStack result, boolean shift) {
        super(who, result, shift);
    }
}
