/*
 * Drives the warp menu: any click in a view titled WarpHelper.GUI_TITLE is cancelled so no item
 * can be moved. A clicked item that carries a warp name teleports the player there and closes the
 * menu; a previous-page or next-page item reopens the menu, passing createWarpsInventory an index
 * read from the item's stack size.
 */
package me.raltelor.warps;

import me.raltelor.warps.helpers.WarpHelper;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class EventListenerHandler implements Listener {
  @EventHandler
  public void onClickInventory(InventoryClickEvent e) {
    InventoryView inventoryView = e.getView();
    Inventory clickedInventory = e.getClickedInventory();
    ItemStack itemStack = e.getCurrentItem();
    int index = 0;

    if(inventoryView.title().equals(Component.text(WarpHelper.GUI_TITLE))) {
      e.setCancelled(true);

      if(itemStack != null && e.getWhoClicked() instanceof Player player) {
        String warpName = WarpHelper.getItemWarpName(itemStack);
        boolean isPreviousPage = WarpHelper.getItemIsPreviousPage(itemStack);
        boolean isNextPage = WarpHelper.getItemIsNextPage(itemStack);

        if (clickedInventory != null ) {
          // The stack size carries the target index, so a page item of amount 3 reopens the menu
          // with index 2; if no inventory was clicked, index stays 0.
          index = itemStack.getAmount() - 1;
        }

        if(warpName !=  null) {
          WarpHelper.handleWarp(player, warpName);
          inventoryView.close();

        } else if (isPreviousPage || isNextPage) {
          player.openInventory(WarpHelper.createWarpsInventory(player, index));
        }
      }
    }
  }
}
