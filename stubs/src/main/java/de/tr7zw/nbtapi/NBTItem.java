// Stand-in for NBT-API's NBTItem: a copy of an item's tags, written back by applyNBT.
package de.tr7zw.nbtapi;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class NBTItem {
  private final Map<String, Object> tags;

  public NBTItem(ItemStack item) {
    tags = new HashMap<>(item.tags);
  }

  public void setString(String key, String value) {
    tags.put(key, value);
  }

  public void setBoolean(String key, boolean value) {
    tags.put(key, value);
  }

  public boolean hasKey(String key) {
    return tags.containsKey(key);
  }

  public String getString(String key) {
    return tags.get(key) instanceof String value ? value : "";
  }

  public boolean getBoolean(String key) {
    return Boolean.TRUE.equals(tags.get(key));
  }

  public void applyNBT(ItemStack item) {
    item.tags.putAll(tags);
  }
}
