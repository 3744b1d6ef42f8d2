// Stand-in for the Paper API's Inventory: numbered slots and the title it was created with.
package org.bukkit.inventory;

public class Inventory {
  private final ItemStack[] items;
  private final String title;

  public Inventory(int size, String title) {
    items = new ItemStack[size];
    this.title = title;
  }

  public int getSize() {
    return items.length;
  }

  public String getTitle() {
    return title;
  }

  public ItemStack getItem(int slot) {
    return items[slot];
  }

  public void setItem(int slot, ItemStack item) {
    items[slot] = item;
  }

  /**
   * Puts each item into the first empty slot; an item that finds none is left out.
   */
  public void addItem(ItemStack... stacks) {
    for (ItemStack stack : stacks) {
      for (int slot = 0; slot < items.length; slot++) {
        if (items[slot] == null) {
          items[slot] = stack;
          break;
        }
      }
    }
  }
}
