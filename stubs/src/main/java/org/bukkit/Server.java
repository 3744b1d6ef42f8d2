/*
 * Stand-in for the Paper server: it holds the online players and the loaded worlds, loads a plugin
 * as a server does, runs typed command lines and tab completion as a sender, and fires clicks in a
 * player's open inventory.
 */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
  private final File pluginsFolder;
  private final PluginManager pluginManager = new PluginManager();
  private final Map<String, World> worlds = new LinkedHashMap<>();
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final Map<String, PluginCommand> commands = new HashMap<>();

  /**
   * Starts the server in that folder; plugins keep their data in its plugins folder.
   */
  public Server(File folder) {
    pluginsFolder = new File(folder, "plugins");
    pluginsFolder.mkdirs();
    Bukkit.setServer(this);
  }

  /**
   * Reads plugin.yml through the loader, creates its main class, hands it its data folder and its
   * commands, and enables it.
   */
  @SuppressWarnings("unchecked")
  public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
    Map<String, Object> description;
    try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
      description = new Yaml().load(in);
    }
    Map<String, PluginCommand> declared = new HashMap<>();
    ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach(
      (name, info) -> declared.put(name, new PluginCommand(name, info == null ? null : (String) info.get("usage"))));
    commands.putAll(declared);
    JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
      .getDeclaredConstructor().newInstance();
    plugin.init(this, new File(pluginsFolder, (String) description.get("name")), declared);
    plugin.onEnable();
    return plugin;
  }

  public World loadWorld(String name) {
    return worlds.computeIfAbsent(name, World::new);
  }

  public World getWorld(UUID uid) {
    return worlds.values().stream().filter(world -> world.getUID().equals(uid)).findFirst().orElse(null);
  }

  /**
   * The online player of that name; a new one joins at 0 64 0 in "world".
   */
  public Player join(String name) {
    return players.computeIfAbsent(name, n -> new Player(n, new Location(loadWorld("world"), 0, 64, 0, 0, 0)));
  }

  public Collection<Player> getOnlinePlayers() {
    return players.values();
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  /**
   * Runs a typed command line such as "/warp spawn" as the sender.
   */
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    String[] words = commandLine.replaceFirst("^/", "").split(" ");
    PluginCommand command = commands.get(words[0].toLowerCase());
    if (command == null) {
      sender.sendMessage("Unknown command: " + words[0]);
      return false;
    }
    String[] args = Arrays.copyOfRange(words, 1, words.length);
    if (!command.getExecutor().onCommand(sender, command, words[0], args) && command.getUsage() != null) {
      sender.sendMessage(command.getUsage().replace("<command>", words[0]));
    }
    return true;
  }

  /**
   * The suggestions for a partly typed command line; a trailing space starts an empty argument.
   */
  public List<String> tabComplete(CommandSender sender, String commandLine) {
    String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
    PluginCommand command = commands.get(words[0].toLowerCase());
    if (command == null || !(command.getExecutor() instanceof TabCompleter completer)) {
      return List.of();
    }
    return completer.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
  }

  /**
   * The player clicks a slot of the inventory they have open (-999 is outside it). A click that no
   * listener cancels takes the item out of its slot.
   */
  public void click(Player player, int slot) {
    InventoryView view = player.getOpenInventory();
    Inventory top = view.getTopInventory();
    Inventory clicked = slot >= 0 && slot < top.getSize() ? top : null;
    InventoryClickEvent event = new InventoryClickEvent(view, clicked, clicked == null ? null : top.getItem(slot));
    pluginManager.callEvent(event);
    if (!event.isCancelled() && clicked != null) {
      clicked.setItem(slot, null);
    }
  }
}
