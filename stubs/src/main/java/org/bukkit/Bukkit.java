// Stand-in for the Paper API's Bukkit: static calls on the running stand-in server.
package org.bukkit;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
  private static Server server;

  public static void setServer(Server server) {
    Bukkit.server = server;
  }

  public static World getWorld(UUID uid) {
    return server.getWorld(uid);
  }

  /**
   * Every online player gets the text of the message.
   */
  public static int broadcast(Component message) {
    String text = PlainTextComponentSerializer.plainText().serialize(message);
    server.getOnlinePlayers().forEach(player -> player.sendMessage(text));
    return server.getOnlinePlayers().size();
  }

  public static Inventory createInventory(HumanEntity owner, int size, String title) {
    return new Inventory(size, title);
  }
}
