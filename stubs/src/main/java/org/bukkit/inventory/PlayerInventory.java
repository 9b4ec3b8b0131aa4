// Paper API stand-in.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack[] getContents();

    void setItem(int index, ItemStack item);
}
