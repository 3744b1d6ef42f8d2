/*
 * Drives the Warps plugin through typed commands, tab completion and menu clicks, then checks its
 * replies, the menu it opens and the files it keeps under plugins/Warps. start builds a new Server
 * on the JUnit temporary folder, loads world, loads the plugin through this class's loader and
 * joins alex. Calling start again inside a test restarts everything on the same folder, so saved
 * files carry over while alex comes back with no permissions or messages. run sends one line and
 * returns the sender's newest message. The file helpers let a test edit config.yml or messages.yml
 * between commands, which several tests do to check that the plugin rereads them.
 */
package me.raltelor.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts Warps as the stand-in server loads it, on a fresh folder, with alex online.
 */
class WarpsTest {
  /**
   * Expected config.yml text after the first start: both values are quoted strings and the rows
   * line keeps its inline comment.
   */
  private static final String CONFIG = "use-permissions: 'false'\ngui-inventory-rows: '3' # Between 1 and 6\n";

  /**
   * JUnit gives each test a new empty folder, so no warp or edited file leaks between tests.
   */
  @TempDir
  File folder;
  Server server;
  Player alex;

  @BeforeEach
  void start() throws Exception {
    server = new Server(folder);
    server.loadWorld("world");
    server.loadPlugin(getClass().getClassLoader());
    alex = server.join("alex");
  }

  /**
   * Messages pile up on the sender, so this returns the newest one ever received, which is an
   * older reply if this command sent nothing, and null only when the sender has none at all.
   */
  private String run(CommandSender sender, String line) {
    server.dispatchCommand(sender, line);
    List<String> messages = sender.getMessages();
    return messages.isEmpty() ? null : messages.get(messages.size() - 1);
  }

  private File file(String name) {
    return new File(folder, "plugins/Warps/" + name);
  }

  private String read(String name) throws IOException {
    return Files.readString(file(name).toPath());
  }

  private void write(String name, String text) throws IOException {
    Files.writeString(file(name).toPath(), text);
  }

  /**
   * Rereads warps.yml on each call to see what the plugin last saved; null when no section of that
   * name exists.
   */
  private ConfigurationSection warp(String name) {
    return YamlConfiguration.loadConfiguration(file("warps.yml")).getConfigurationSection(name);
  }

  /**
   * Throws NullPointerException when alex has nothing open, because getOpenInventory then gives
   * null.
   */
  private Inventory menu() {
    return alex.getOpenInventory().getTopInventory();
  }

  /**
   * Only plain text components are expected; anything else fails the cast.
   */
  private static String text(Component component) {
    return ((TextComponent) component).content();
  }

  @Test
  void startCreatesTheFilesAndARestartKeepsEdits() throws Exception {
    assertEquals(CONFIG, read("config.yml"));
    assertTrue(read("messages.yml").contains("warp-set: §cWarp %warp% was set successfully\n"));
    // The default messages.yml has 17 top-level keys.
    assertEquals(17, YamlConfiguration.loadConfiguration(file("messages.yml")).getKeys(false).size());
    assertEquals("", read("warps.yml"));
    run(alex, "/setwarp home");

    // These edits drop gui-inventory-rows and every message except warp-set, so the restart below
    // must add the missing defaults back while keeping the edited values.
    write("config.yml", "use-permissions: true\n");
    write("messages.yml", "warp-set: Done\n");
    start();
    assertEquals("use-permissions: true\ngui-inventory-rows: '3' # Between 1 and 6\n", read("config.yml"));
    assertTrue(read("messages.yml").startsWith("warp-set: Done\nheader: §cWarps >\n"));
    // use-permissions is now true and the restarted alex holds nothing, so warp needs this node;
    // the reply also proves home survived the restart.
    alex.grant("warps.warp");
    assertEquals("§aalex went to warp home", run(alex, "/warp home"));
    // A further restart must leave the merged config unchanged.
    start();
    assertEquals("use-permissions: true\ngui-inventory-rows: '3' # Between 1 and 6\n", read("config.yml"));
  }

  @Test
  void setWarpSavesTheLocationAndARandomItem() {
    // Yaw 90 and pitch 10 are read back below as text, "90.0" and "10.0", while x, y and z are
    // read as numbers.
    alex.teleport(new Location(server.loadWorld("world"), 1.5, 70, -3, 90, 10));
    assertEquals("§cWarp home was set successfully", run(alex, "/setwarp home"));
    ConfigurationSection location = warp("home").getConfigurationSection("location");
    // The world is saved by its UID, not its name.
    assertEquals(server.loadWorld("world").getUID().toString(), location.getString("world"));
    assertEquals(List.of(1.5, 70.0, -3.0), List.of(location.getDouble("x"), location.getDouble("y"), location.getDouble("z")));
    assertEquals(List.of("90.0", "10.0"), List.of(location.getString("yaw"), location.getString("pitch")));
    // With no material given, one is chosen; it must be an item and not air.
    Material material = Material.getMaterial(warp("home").getString("material"));
    assertTrue(material.isItem() && !material.isEmpty());
    // An existing name is refused even when a material is given.
    assertEquals("§cWarp home already exists", run(alex, "/setwarp home DIAMOND"));
  }

  @Test
  void setWarpTakesOnlyItemMaterials() {
    assertEquals("§cWarp mine was set successfully", run(alex, "/setwarp mine DIAMOND"));
    assertEquals("DIAMOND", warp("mine").getString("material"));
    // Lowercase diamond is refused, as are AIR, which is empty, and WATER, which is no item.
    for (String material : List.of("diamond", "DIRT", "AIR", "WATER")) {
      assertEquals("§cThe material you typed does not exist", run(alex, "/setwarp pool " + material));
    }
    // No refused attempt saved the warp.
    assertNull(warp("pool"));
  }

  @Test
  void delWarpRemovesTheWarp() {
    run(alex, "/setwarp home");
    assertEquals("§cWarp home was deleted successfully", run(alex, "/delwarp home"));
    assertNull(warp("home"));
    assertEquals("§cWarp home does not exist", run(alex, "/delwarp home"));
  }

  @Test
  void warpTeleportsAndTellsEveryone() {
    Location home = new Location(server.loadWorld("world"), 5, 80, 5, 45, 0);
    alex.teleport(home);
    run(alex, "/setwarp home");
    alex.teleport(new Location(server.loadWorld("world"), 0, 0, 0, 0, 0));
    // bob joins after the warp is set, so his only message can come from the warp broadcast.
    Player bob = server.join("bob");
    run(alex, "/warp home");
    // Compares x, y and yaw with the saved 5, 80 and 45.
    assertEquals(List.of(5.0, 80.0, 45.0f), List.of(alex.getLocation().getX(), alex.getLocation().getY(), alex.getLocation().getYaw()));
    assertEquals(List.of("§aalex went to warp home"), bob.getMessages());
    assertEquals("§cWarp nowhere does not exist", run(alex, "/warp nowhere"));
  }

  @Test
  void warpsInAWorldThatIsNotLoadedDoNotExist() throws Exception {
    // nether exists only on this Server; start below builds a new one that has just world, so the
    // saved UID no longer resolves.
    alex.teleport(new Location(server.loadWorld("nether"), 0, 30, 0, 0, 0));
    run(alex, "/setwarp deep");
    assertEquals("§aalex went to warp deep", run(alex, "/warp deep"));
    start();
    // After the restart the warp counts as absent, and the menu shows no icon for it.
    assertEquals("§cWarp deep does not exist", run(alex, "/warp deep"));
    run(alex, "/warps");
    assertNull(menu().getItem(0));
  }

  @Test
  void warpsOpensTheMenu() {
    run(alex, "/setwarp mine DIAMOND");
    run(alex, "/warps");
    assertEquals("Warps", text(alex.getOpenInventory().title()));
    // 27 slots, the 3 rows of the default config, for a single warp.
    assertEquals(27, menu().getSize());
    ItemStack icon = menu().getItem(0);
    assertEquals(Material.DIAMOND, icon.getType());
    assertEquals("mine", text(icon.getItemMeta().displayName()));
    assertEquals(List.of("world"), icon.getItemMeta().lore().stream().map(WarpsTest::text).toList());
    assertNull(menu().getItem(1));
  }

  @Test
  void clickingAnIconWarpsAndNothingCanBeTaken() {
    alex.teleport(new Location(server.loadWorld("world"), 7, 64, 7, 0, 0));
    run(alex, "/setwarp home");
    alex.teleport(new Location(server.loadWorld("world"), 0, 64, 0, 0, 0));
    run(alex, "/warps");
    Inventory menu = menu();
    // Slot 5 is empty and -999 lies outside the menu; neither click may teleport or close it.
    server.click(alex, 5);
    server.click(alex, -999);
    assertEquals(0.0, alex.getLocation().getX());
    assertEquals(menu, menu());
    server.click(alex, 0);
    assertEquals(7.0, alex.getLocation().getX());
    // The first message was the setwarp reply, the second the broadcast.
    assertEquals("§aalex went to warp home", alex.getMessages().get(1));
    assertNull(alex.getOpenInventory());
    // The Server removes a clicked item unless a listener cancels the click, so the icon still
    // being there shows the plugin cancelled it.
    assertNotNull(menu.getItem(0));
  }

  @Test
  void pagesShowEveryWarpOnce() throws Exception {
    List<String> names = IntStream.range(0, 60).mapToObj(i -> "w" + i).toList();
    names.forEach(name -> run(alex, "/setwarp " + name + " STONE"));
    for (int rows = 1; rows <= 6; rows++) {
      write("config.yml", "gui-inventory-rows: " + rows);
      // Warp rows are capped at 5 so the 9-slot bottom bar still fits: rows 6 gives 45 warp slots
      // in a 54-slot menu, rows 3 gives 27 in 36.
      int perPage = Math.min(rows, 5) * 9;
      List<String> shown = new ArrayList<>();
      run(alex, "/warps");
      // Walks forward page by page until the last slot holds no arrow; with rows 3 that is pages
      // of 27, 27 and 6 warps.
      for (int page = 0; ; page++) {
        Inventory menu = menu();
        int size = menu.getSize();
        assertEquals(perPage + 9, size);
        for (int slot = 0; slot < size - 9; slot++) {
          if (menu.getItem(slot) != null) {
            shown.add(text(menu.getItem(slot).getItemMeta().displayName()));
          }
        }
        // Between the two arrow slots the bar is filled with glass panes.
        for (int slot = size - 8; slot < size - 1; slot++) {
          assertEquals(Material.BLACK_STAINED_GLASS_PANE, menu.getItem(slot).getType());
        }
        ItemStack previous = menu.getItem(size - 9), next = menu.getItem(size - 1);
        assertEquals(page > 0 ? Material.ARROW : Material.BLACK_STAINED_GLASS_PANE, previous.getType());
        // Arrow amounts are page numbers: the previous arrow shows the 1-based number of the page
        // before, the next arrow that of the page after; on the first page a single pane takes the
        // previous slot.
        assertEquals(page > 0 ? page : 1, previous.getAmount());
        if (next.getType() != Material.ARROW) {
          break;
        }
        assertEquals(page + 2, next.getAmount());
        server.click(alex, size - 1);
      }
      // Sorted by the number after w, since text order would put w10 before w2; equality proves
      // every warp shows exactly once.
      assertEquals(names, shown.stream().sorted((a, b) -> Integer.compare(Integer.parseInt(a.substring(1)), Integer.parseInt(b.substring(1)))).toList());
    }
    // The loop left rows 6 on its second and last page (45 plus 15 warps); its previous arrow at
    // 45 goes back to a full first page with the next arrow at 53.
    server.click(alex, 45);
    assertEquals(45, IntStream.range(0, 45).filter(slot -> menu().getItem(slot).getType() == Material.STONE).count());
    assertEquals(Material.ARROW, menu().getItem(53).getType());
  }

  @Test
  void guiRowsOutOfRangeOrNotANumberFallBack() throws Exception {
    for (String rows : List.of("0", "7", "-1", "six")) {
      write("config.yml", "gui-inventory-rows: " + rows);
      run(alex, "/warps");
      // With no warps: 0, 7 and -1 lie outside 1 to 6 and give 54 slots, while six is no number
      // and gives 27.
      assertEquals(rows.equals("six") ? 27 : 54, menu().getSize());
    }
  }

  @Test
  void tabSuggestsWarpsAndItemMaterials() {
    List.of("Spawn", "Hospital", "home").forEach(name -> run(alex, "/setwarp " + name));
    // Warp names match case-insensitively anywhere in the name (Hospital holds sp) and come in
    // creation order.
    assertEquals(List.of("Spawn", "Hospital"), server.tabComplete(alex, "/warp sP"));
    assertEquals(List.of("Hospital", "home"), server.tabComplete(alex, "/delwarp HO"));
    // The second setwarp argument suggests item materials.
    assertEquals(List.of("DIAMOND"), server.tabComplete(alex, "/setwarp x dia"));
    List<String> all = server.tabComplete(alex, "/setwarp x ");
    assertTrue(all.contains("STONE") && !all.contains("AIR") && !all.contains("WATER"));
    // A new warp name gets no suggestions.
    assertEquals(List.of(), server.tabComplete(alex, "/setwarp ho"));
  }

  @Test
  void usePermissionsIsReadOnEveryCommand() throws Exception {
    // The file now holds only use-permissions, and the next command reads it without a restart.
    write("config.yml", "use-permissions: true\n");
    String refused = "§cYou don't have permissions to use this command";
    for (String command : List.of("setwarp", "delwarp", "warp")) {
      // Each command is refused until its own warps node is granted; setwarp, delwarp and warp
      // then run in turn on home.
      assertEquals(refused, run(alex, "/" + command + " home"));
      alex.grant("warps." + command);
      assertNotEquals(refused, run(alex, "/" + command + " home"));
    }
    // No node was granted for warps, so it stays refused.
    assertEquals(refused, run(alex, "/warps"));
    // The quoted 'false' switches the checks off again.
    write("config.yml", "use-permissions: 'false'\n");
    run(alex, "/warps");
    assertNotNull(alex.getOpenInventory());
  }

  @Test
  void messagesAreReadOnEveryUse() throws Exception {
    write("messages.yml", "header: '&Warps >'\nwarp-set: '%header% ´%warp%´ %player% set'\n");
    // %header% is filled in followed by §r, each ´ becomes ', %warp% is filled, while %player% and
    // & stay as typed.
    assertEquals("&Warps >§r 'home' %player% set", run(alex, "/setwarp home"));
    // A key missing from the file falls back to its default text.
    assertEquals("§cWarp home already exists", run(alex, "/setwarp home"));
  }

  @Test
  void misuseGetsTheUsageOrTheNonPlayerMessage() {
    assertEquals("§cIncorrect usage. Use /setwarp <warp_name> (material)", run(alex, "/setwarp"));
    // Three arguments are too many for setwarp.
    assertEquals("§cIncorrect usage. Use /setwarp <warp_name> (material)", run(alex, "/setwarp a STONE b"));
    assertEquals("§cIncorrect usage. Use /delwarp <warp_name>", run(alex, "/delwarp"));
    assertEquals("§cIncorrect usage. Use /warp <warp_name>", run(alex, "/warp a b"));
    assertEquals("§cIncorrect usage. Use /warps", run(alex, "/warps all"));
    // A plain CommandSender is no Player.
    CommandSender console = new CommandSender("console");
    for (String line : List.of("/setwarp home", "/delwarp home", "/warp home", "/warps")) {
      assertEquals("§4You must be an in-game player to use this command", run(console, line));
    }
    // The console's setwarp saved nothing.
    assertNull(warp("home"));
  }
}
