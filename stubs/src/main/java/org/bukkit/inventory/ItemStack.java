// Stand-in for the Paper API's ItemStack.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
  /**
   * The item's NBT tags, read and written by the NBT-API stand-in.
   */
  public final Map<String, Object> tags = new HashMap<>();
  private final Material type;
  private final int amount;
  private ItemMeta itemMeta = new ItemMeta();

  public ItemStack(Material type, int amount) {
    this.type = type;
    this.amount = amount;
  }

  public Material getType() {
    return type;
  }

  public int getAmount() {
    return amount;
  }

  public ItemMeta getItemMeta() {
    return itemMeta;
  }

  public void setItemMeta(ItemMeta itemMeta) {
    this.itemMeta = itemMeta;
  }
}
