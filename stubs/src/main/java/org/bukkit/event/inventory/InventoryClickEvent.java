// Paper API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent implements Cancellable {
    private final HumanEntity who;
    private final ItemStack current;
    /**
     * A stored flag, whereas Bukkit derives isShiftClick from the ClickType.
     */
    private final boolean shift;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, ItemStack current, boolean shift) {
        this.who = who;
        this.current = current;
        this.shift = shift;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public boolean isShiftClick() {
        return shift;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
