// Paper API stand-in.
package org.bukkit.inventory;

public interface SmithingInventory extends Inventory {
    ItemStack getInputMineral();
}
