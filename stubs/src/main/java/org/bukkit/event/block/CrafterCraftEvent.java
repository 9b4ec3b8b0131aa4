// Paper API stand-in.
package org.bukkit.event.block;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class CrafterCraftEvent implements Cancellable {
    /**
     * The result is fixed; Bukkit's event also offers setResult.
     */
    private final ItemStack result;
    private boolean cancelled;

    public CrafterCraftEvent(ItemStack result) {
        this.result = result;
    }

    public ItemStack getResult() {
        return result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
