// Stand-in for the Paper API's InventoryView: an inventory as a player has it open.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class InventoryView {
  private final Player player;
  private final Inventory topInventory;

  public InventoryView(Player player, Inventory topInventory) {
    this.player = player;
    this.topInventory = topInventory;
  }

  public Component title() {
    return Component.text(topInventory.getTitle());
  }

  public Player getPlayer() {
    return player;
  }

  public Inventory getTopInventory() {
    return topInventory;
  }

  public void close() {
    player.closeInventory();
  }
}
