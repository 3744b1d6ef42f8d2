// Stand-in for the Paper API's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, this event carries no slot, click type or action, only the view, clicked
 * inventory and item.
 */
public class InventoryClickEvent {
  private final InventoryView view;
  private final Inventory clickedInventory;
  private final ItemStack currentItem;
  private boolean cancelled;

  public InventoryClickEvent(InventoryView view, Inventory clickedInventory, ItemStack currentItem) {
    this.view = view;
    this.clickedInventory = clickedInventory;
    this.currentItem = currentItem;
  }

  public InventoryView getView() {
    return view;
  }

  /**
   * Null for a click outside the inventory.
   */
  public Inventory getClickedInventory() {
    return clickedInventory;
  }

  public ItemStack getCurrentItem() {
    return currentItem;
  }

  public HumanEntity getWhoClicked() {
    return view.getPlayer();
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
