// Stand-in for Paper's org.bukkit.inventory.PlayerInventory: the nine hotbar slots and the held one.
package org.bukkit.inventory;

import org.bukkit.Material;

public final class PlayerInventory {

    private final ItemStack[] hotbar = new ItemStack[9];
    private int heldSlot;

    /** An AIR stack when the hand is empty, never null. */
    public ItemStack getItemInMainHand() {
        ItemStack item = hotbar[heldSlot];
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        hotbar[heldSlot] = item;
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }
}
