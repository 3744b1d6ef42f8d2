// Stand-in for the Paper API's Player: an online player of the stand-in server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends CommandSender implements HumanEntity {
  private final Set<String> permissions = new HashSet<>();
  private Location location;
  private InventoryView openInventory;

  public Player(String name, Location location) {
    super(name);
    this.location = location;
  }

  public Location getLocation() {
    return location;
  }

  public boolean teleport(Location location) {
    this.location = location;
    return true;
  }

  /**
   * Gives the player a permission; none are given at first.
   */
  public void grant(String permission) {
    permissions.add(permission);
  }

  public boolean hasPermission(String permission) {
    return permissions.contains(permission);
  }

  public InventoryView openInventory(Inventory inventory) {
    openInventory = new InventoryView(this, inventory);
    return openInventory;
  }

  /**
   * The open inventory, or null when none is open.
   */
  public InventoryView getOpenInventory() {
    return openInventory;
  }

  public void closeInventory() {
    openInventory = null;
  }
}
