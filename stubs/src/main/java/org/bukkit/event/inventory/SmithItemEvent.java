// Paper API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

public class SmithItemEvent extends InventoryClickEvent {
    private final SmithingInventory inventory;

    public SmithItemEvent(HumanEntity who, SmithingInventory inventory, ItemStack result) {
        super(who, result, false);
        this.inventory = inventory;
    }

    /**
     * Typed Inventory here, while Bukkit's returns SmithingInventory.
     */
    public Inventory getInventory() {
        return inventory;
    }
}
