/*
 * Stand-in server console: starts the stand-in server in the working folder, loads the plugin jar
 * given as the argument as a server does, loads the world "world" and reads lines from standard
 * input until it ends (see the README for the lines it takes).
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
  private static final PrintStream OUT = new PrintStream(System.out, true, StandardCharsets.UTF_8);

  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("."));
    server.loadWorld("world");
    // Only the one jar named by the first argument is loaded, unlike a Paper server, which loads
    // each plugin jar it finds in its plugins folder.
    JavaPlugin plugin = server.loadPlugin(
      new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
    CommandSender console = new CommandSender("console");
    Map<CommandSender, Integer> printed = new HashMap<>();
    Map<Player, InventoryView> shown = new HashMap<>();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

    for (String line; (line = in.readLine()) != null; ) {
      if (line.isBlank()) {
        continue;
      }
      try {
        run(server, console, line);
      } catch (RuntimeException e) {
        OUT.println("Cannot run '" + line + "': " + e);
      }
      List<CommandSender> senders = new ArrayList<>(server.getOnlinePlayers());
      senders.add(console);
      for (CommandSender sender : senders) {
        List<String> messages = sender.getMessages();
        messages.subList(printed.getOrDefault(sender, 0), messages.size())
          .forEach(message -> OUT.println("[" + sender.getName() + "] " + message.replaceAll("§.", "")));
        printed.put(sender, messages.size());
      }
      for (Player player : server.getOnlinePlayers()) {
        InventoryView view = player.getOpenInventory();
        if (view != null && shown.put(player, view) != view) {
          print(player, view);
        }
      }
    }
    plugin.onDisable();
  }

  private static void run(Server server, CommandSender console, String line) {
    String[] words = line.split(" ", 2);
    if (words.length < 2) {
      OUT.println("Unknown line: " + line);
      return;
    }
    // Any first word other than console makes a player of that name join if not yet online, unlike
    // a Paper server, where a player joins only by connecting.
    CommandSender sender = words[0].equals("console") ? console : server.join(words[0]);
    String[] action = words[1].split(" ", 2);
    if (words[1].startsWith("/")) {
      server.dispatchCommand(sender, words[1]);
    } else if (action[0].equals("tab")) {
      OUT.println("[" + sender.getName() + "] suggestions: " + String.join(" ", server.tabComplete(sender, action[1])));
    } else if (action[0].equals("click")) {
      server.click((Player) sender, Integer.parseInt(action[1]));
    } else if (action[0].equals("at")) {
      String[] place = action[1].split(" ");
      ((Player) sender).teleport(new Location(server.loadWorld(place[0]), Double.parseDouble(place[1]),
        Double.parseDouble(place[2]), Double.parseDouble(place[3]), 0, 0));
    } else if (action[0].equals("grant")) {
      ((Player) sender).grant(action[1]);
    } else {
      OUT.println("Unknown line: " + line);
    }
  }

  private static void print(Player player, InventoryView view) {
    Inventory inventory = view.getTopInventory();
    OUT.println("[" + player.getName() + "] opened '" + text(view.title()) + "', " + inventory.getSize() + " slots:");
    for (int slot = 0; slot < inventory.getSize(); slot++) {
      ItemStack item = inventory.getItem(slot);
      if (item != null) {
        List<Component> lore = item.getItemMeta().lore();
        OUT.println("  " + slot + ": " + item.getType() + " x" + item.getAmount() + " '"
          + text(item.getItemMeta().displayName()) + "'" + (lore == null ? "" : " " + lore.stream().map(Console::text).toList()));
      }
    }
  }

  private static String text(Component component) {
    return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
  }
}
