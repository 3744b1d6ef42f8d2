/*
 * Keeps named warps as sections of a YAML warps file in the plugin data folder and turns player
 * requests into creating, deleting, teleporting to and listing warps. Each handler loads the file
 * through FileHelper, checks or changes the warp's section, and reports the outcome with a
 * MessagesHelper message; the public handlers always return true. The list view is a chest
 * inventory with one item per shown warp, tagged in NBT with the warp name. When warps span pages,
 * it adds a bottom row of glass panes and arrow items tagged previous_page or next_page.
 * setInitialInfo must run before any other call, since every file lookup passes the stored folder.
 */
package me.raltelor.warps.helpers;

import de.tr7zw.nbtapi.NBTItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import me.raltelor.warps.classes.Warp;
import me.raltelor.warps.classes.custom.ConfigurationFile;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WarpHelper {
    /**
     * Null until setInitialInfo is called; every load and save of the warps file goes through this
     * folder.
     */
    private static File DATA_FOLDER;
    public static String GUI_TITLE = "Warps";
    /**
     * Fallback row count, used when the configured row count is outside 1 to 6.
     */
    public static int GUI_INVENTORY_ROWS = 6;

    public static void setInitialInfo(File dataFolder) {
        DATA_FOLDER = dataFolder;
    }

    /**
     * Saves the player's current location under the name unless a top-level entry with that name
     * already exists. The material is left to the two-argument Warp constructor, and the outcome
     * reaches the player only as a message.
     */
    public static boolean handleSetWarp(Player player, String warpName) {
        if (!warpExists(warpName)) {
            createWarp(player, warpName, player.getLocation());
        } else {
            player.sendMessage(MessagesHelper.getWarpAlreadyExists(warpName));
        }
        return true;
    }

    /**
     * The name must match a Material constant exactly, as Material.getMaterial requires. Empty
     * materials such as air and materials that are not items are rejected, because the material
     * becomes the item stack shown for the warp in the list. Each failing check sends the same
     * unknown-material message.
     */
    public static boolean handleSetWarp(Player player, String warpName, String materialName) {
        if (!warpExists(warpName)) {
            if (checkMaterial(materialName)) {
                Material material = Material.getMaterial(materialName);
                if (material != null) {
                    if (!material.isEmpty() && material.isItem()) {
                        createWarp(player, warpName, player.getLocation(), material);
                    } else {
                        player.sendMessage(MessagesHelper.getUnknownMaterial());
                    }
                } else {
                    player.sendMessage(MessagesHelper.getUnknownMaterial());
                }
            } else {
                player.sendMessage(MessagesHelper.getUnknownMaterial());
            }
        } else {
            player.sendMessage(MessagesHelper.getWarpAlreadyExists(warpName));
        }
        return true;
    }

    /**
     * getWarp also returns null when the saved world is not loaded or the location section is
     * missing. Such a warp is reported as non-existent even though its section stays in the file.
     */
    public static boolean handleDelWarp(Player player, String warpName) {
        Warp warp = getWarp(warpName);
        if (warp != null) {
            if (deleteWarpYaml(warp)) {
                player.sendMessage(MessagesHelper.getWarpDeleted(warpName));
            } else {
                player.sendMessage(MessagesHelper.getDelWarpError(warpName));
            }
        } else {
            player.sendMessage(MessagesHelper.getNonExistentWarp(warpName));
        }
        return true;
    }

    public static boolean handleWarp(Player player, String warpName) {
        Warp warp = getWarp(warpName);
        if (warp != null) {
            player.teleport(warp.getLocation());
            // Announced to the whole server with the player's name and the stored warp name.
            Bukkit.broadcast(Component.text(MessagesHelper.getBroadcastWarp(player.getName(), warp.getName())));
        } else {
            player.sendMessage(MessagesHelper.getNonExistentWarp(warpName));
        }
        return true;
    }

    public static boolean handleWarps(Player player) {
        player.openInventory(createWarpsInventory(player, 0));
        return true;
    }

    /**
     * Builds a first inventory of the configured size only to learn its capacity, and pages only
     * when the warp count reaches it. With 3 rows and 30 warps, page 0 shows warps 0 to 26. It is
     * rebuilt as 4 rows, with the arrows in slots 27 and 35.
     */
    public static Inventory createWarpsInventory(Player player, int currentPage) {
        int configGuiRows = ConfigHelper.getGUIInventoryRows();
        // Any value outside 1 to 6 falls back to the default row count.
        if (configGuiRows < 1 || configGuiRows > 6) {
            configGuiRows = GUI_INVENTORY_ROWS;
        }

        // Order follows the key order of the warps file.
        List<Warp> warpList = getWarpList();
        List<Warp> warpListToShow = warpList;

        // May be replaced below by a larger inventory once navigation is needed.
        Inventory inventory = Bukkit.createInventory(player, configGuiRows * 9, GUI_TITLE);

        boolean previousPage = currentPage > 0;
        boolean nextPage = false;

        // With exactly 54 warps in 6 rows this branch runs, but pageSize stays 54 and nextPage is
        // reset, so all 54 fill the grid with no navigation row.
        if (warpList.size() >= inventory.getSize()) {
            nextPage = true;
            // Pages are 0-based. When the warps don't fit, a page holds what fits above the
            // navigation row, at most 5 rows: with 6 rows and 120 warps, page 1 takes indexes 45
            // to 89 and page 2 stops at 120 with no next page.
            int pageSize = warpList.size() > inventory.getSize() ? Math.min(inventory.getSize(), 45) : inventory.getSize();
            int sublistTo = (currentPage + 1) * pageSize;
            // Last page: the slice is clamped to the list end and no next arrow is shown.
            if (sublistTo >= warpList.size()) {
                nextPage = false;
                sublistTo = warpList.size();
            }
            warpListToShow = warpList.subList(currentPage * pageSize, sublistTo);
        }

        // Paged view: add an extra bottom row filled with separators for the navigation arrows
        if (previousPage || nextPage) {
            // Caps the grid at 5 rows, the page size above, so the extra navigation row keeps the
            // inventory within the 6-row chest limit: 6 configured rows become 5 + 1 = 54 slots,
            // with the bottom row at slots 45 to 53.
            if (configGuiRows >= 6) {
                configGuiRows = 5;
            }
            // Replaces the first inventory; the extra row holds the navigation.
            inventory = Bukkit.createInventory(player, (configGuiRows + 1) * 9, GUI_TITLE);

            for (int i = inventory.getSize() - 9; i < inventory.getSize(); i++) {
                ItemStack blackSeparator = new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1);
                ItemMeta blackSeparatorItemMeta = blackSeparator.getItemMeta();
                if (blackSeparatorItemMeta != null) {
                    blackSeparatorItemMeta.displayName(Component.text(""));
                    blackSeparator.setItemMeta(blackSeparatorItemMeta);
                }

                // Panes are placed before any warp, so addItem, which fills free slots, cannot put
                // a warp into the bottom row.
                inventory.setItem(i, blackSeparator);
            }
        }

        int currentGuiSlot = 0;
        // Uses the row count after any reduction for paging, so with a navigation row at most
        // configGuiRows * 9 warps, a whole page, are placed above the bottom row.
        int limitSlots = configGuiRows * 9;

        // Warps fill slots in list order, starting at slot 0.
        for (Warp warp : warpListToShow) {
            ItemStack itemStack = new ItemStack(warp.getMaterial(), 1);
            ItemMeta meta = itemStack.getItemMeta();
            if (meta != null) {
                meta.displayName(Component.text(warp.getName()));
                // The lore shows the name of the warp's world.
                meta.lore(List.of(Component.text(warp.getLocation().getWorld().getName())));
                itemStack.setItemMeta(meta);
            }

            // getItemWarpName reads this tag back to find which warp an item stands for.
            setItemWarpName(itemStack, warp.getName());
            inventory.addItem(itemStack);

            currentGuiSlot++;

            // Stops once the grid above the navigation row is full, even if the slice holds more.
            if (currentGuiSlot >= limitSlots) {
                break;
            }
        }

        // The arrow stack size shows the target page number
        if (previousPage) {
            // Page index 1 gives a single arrow, index 2 gives two, matching the 1-based number of
            // the page before.
            ItemStack previousPageItem = new ItemStack(Material.ARROW, currentPage);
            ItemMeta previousItemMeta = previousPageItem.getItemMeta();
            if (previousItemMeta != null) {
                previousItemMeta.displayName(Component.text(MessagesHelper.getPreviousPage()));
                previousPageItem.setItemMeta(previousItemMeta);
            }

            NBTItem nbti = new NBTItem(previousPageItem);
            // getItemIsPreviousPage reads this flag to recognise the item.
            nbti.setBoolean("previous_page", true);
            nbti.applyNBT(previousPageItem);

            // Overwrites the leftmost pane of the bottom row.
            inventory.setItem(inventory.getSize() - 9, previousPageItem);
        }

        if (nextPage) {
            // From page index 0 the arrow count is 2, the 1-based number of the next page.
            ItemStack nextPageItem = new ItemStack(Material.ARROW, currentPage + 2);
            ItemMeta nextItemMeta = nextPageItem.getItemMeta();
            if (nextItemMeta != null) {
                nextItemMeta.displayName(Component.text(MessagesHelper.getNextPage()));
                nextPageItem.setItemMeta(nextItemMeta);
            }

            NBTItem nbti = new NBTItem(nextPageItem);
            nbti.setBoolean("next_page", true);
            nbti.applyNBT(nextPageItem);

            // Overwrites the rightmost pane of the bottom row.
            inventory.setItem(inventory.getSize() - 1, nextPageItem);
        }

        return inventory;
    }

    /**
     * Parses each top-level key through getWarp, which reloads the file per key. Entries that give
     * null, such as warps whose world is not loaded, are left out. Returns an empty list when the
     * file has no YAML.
     */
    public static List<Warp> getWarpList() {
        ConfigurationFile configurationFile = FileHelper.getWarpsFile(DATA_FOLDER);
        YamlConfiguration yamlConfiguration = configurationFile.getYamlConfiguration();
        List<Warp> warpListResult = new ArrayList<>();

        if (yamlConfiguration != null) {
            warpListResult = yamlConfiguration
                    .getKeys(false).stream().map(warpName -> getWarp(warpName)).filter(Objects::nonNull).toList();
        }

        return warpListResult;
    }

    public static List<Material> getMaterialList() {
        // Same rule as the material check when setting a warp: only non-empty item materials.
        return Arrays.stream(Material.values()).filter(x -> x.isItem() && !x.isEmpty()).toList();
    }

    /**
     * Panes and arrows carry no warp_name tag, so they give null here.
     */
    public static String getItemWarpName(ItemStack itemStack) {
        NBTItem nbti = new NBTItem(itemStack);
        if (nbti.hasKey("warp_name")) {
            return nbti.getString("warp_name");
        } else {
            return null;
        }
    }

    /**
     * False when the tag is absent, as on warp items and panes.
     */
    public static boolean getItemIsNextPage(ItemStack itemStack) {
        NBTItem nbti = new NBTItem(itemStack);
        if (nbti.hasKey("next_page")) {
            return nbti.getBoolean("next_page");
        } else {
            return false;
        }
    }

    /**
     * False when the tag is absent, as on warp items and panes.
     */
    public static boolean getItemIsPreviousPage(ItemStack itemStack) {
        NBTItem nbti = new NBTItem(itemStack);
        if (nbti.hasKey("previous_page")) {
            return nbti.getBoolean("previous_page");
        } else {
            return false;
        }
    }

    public static Material getRandomMaterial() {
        List<Material> materialList = getMaterialList();
        Random random = new Random();

        // Picks uniformly from all non-empty item materials, using a fresh Random on each call.
        return materialList.get(random.nextInt(materialList.size()));
    }

    /**
     * Follows name section, then location section, then world UUID. A missing world, yaw or pitch
     * makes requireNonNull throw, and malformed UUID text makes UUID.fromString throw. A warp
     * whose world is not loaded gives null. A material name that matches no constant falls back to
     * the two-argument Warp constructor. A missing material gets a random one on every load, and
     * it is not written back.
     */
    private static Warp getWarp(String warpName) {
        ConfigurationFile configurationFile = FileHelper.getWarpsFile(DATA_FOLDER);
        YamlConfiguration warpsYml = configurationFile.getYamlConfiguration();
        ConfigurationSection warpConfig = warpsYml.getConfigurationSection(warpName);
        Warp warp = null;

        if (warpConfig != null) {
            ConfigurationSection warpLocation = warpConfig.getConfigurationSection("location");
            if (warpLocation != null) {
                UUID worldUID = UUID.fromString(Objects.requireNonNull(warpLocation.getString("world")));

                if (checkLocation(worldUID)) {
                    double x = warpLocation.getDouble("x");
                    double y = warpLocation.getDouble("y");
                    double z = warpLocation.getDouble("z");
                    float yaw = Float.parseFloat(Objects.requireNonNull(warpLocation.getString("yaw")));
                    float pitch = Float.parseFloat(Objects.requireNonNull(warpLocation.getString("pitch")));
                    // Looked up by UID, which checkLocation has just confirmed resolves to a
                    // loaded world.
                    Location location = new Location(Bukkit.getWorld(worldUID), x, y, z, yaw, pitch);

                    String materialText = warpConfig.getString("material");
                    if (materialText != null) {
                        Material material = Material.getMaterial(materialText);
                        if (material != null) {
                            warp = new Warp(warpName, location, material);
                        } else {
                            warp = new Warp(warpName, location);
                        }
                    } else {
                        Material material = getRandomMaterial();
                        warp = new Warp(warpName, location, material);
                    }
                }
            }
        }

        return warp;
    }

    /**
     * Both overloads differ only in how the Warp is built; each returns true whatever the save
     * result.
     */
    private static boolean createWarp(Player player, String warpName, Location warpLocation) {
        Warp warp = new Warp(warpName, warpLocation);

        if (saveWarpYaml(warp)) {
            player.sendMessage(MessagesHelper.getWarpSet(warpName));
        } else {
            player.sendMessage(MessagesHelper.getSetWarpError(warpName));
        }

        return true;
    }

    private static boolean createWarp(Player player, String warpName, Location warpLocation, Material warpMaterial) {
        Warp warp = new Warp(warpName, warpLocation, warpMaterial);
        if (saveWarpYaml(warp)) {
            player.sendMessage(MessagesHelper.getWarpSet(warpName));
        } else {
            player.sendMessage(MessagesHelper.getSetWarpError(warpName));
        }
        return true;
    }

    /**
     * Writes the world as its UID string and the position and rotation as numbers, the layout
     * getWarp reads back. Returns false without writing when the file has no YAML.
     */
    private static boolean saveWarpYaml(Warp warp) {
        ConfigurationFile configurationFile = FileHelper.getWarpsFile(DATA_FOLDER);
        YamlConfiguration warpsYml = configurationFile.getYamlConfiguration();
        Location warpLocation = warp.getLocation();
        ConfigurationSection warpSection;
        if (warpsYml != null) {
            // createSection replaces any existing section with this name.
            warpSection = warpsYml.createSection(warp.getName());
            ConfigurationSection locationSection = warpSection.createSection("location");
            locationSection.set("world", warpLocation.getWorld().getUID().toString());
            locationSection.set("x", warpLocation.getX());
            locationSection.set("y", warpLocation.getY());
            locationSection.set("z", warpLocation.getZ());
            locationSection.set("yaw", warpLocation.getYaw());
            locationSection.set("pitch", warpLocation.getPitch());
            // Stored as the enum constant name, so Material.getMaterial in getWarp can resolve it.
            warpSection.set("material", warp.getMaterial().toString().toUpperCase());
            return FileHelper.saveYaml(configurationFile);
        }
        return false;
    }

    private static boolean deleteWarpYaml(Warp warp) {
        ConfigurationFile configurationFile = FileHelper.getWarpsFile(DATA_FOLDER);
        YamlConfiguration warpsYml = configurationFile.getYamlConfiguration();
        if (warpsYml != null) {
            // Setting a path to null removes the whole section from the YAML.
            warpsYml.set(warp.getName(), null);
            return FileHelper.saveYaml(configurationFile);
        }
        return false;
    }

    /**
     * The name is a Bukkit configuration path, so a name containing a dot addresses a nested key
     * rather than a top-level entry.
     */
    private static boolean warpExists(String warpName) {
        ConfigurationFile configurationFile = FileHelper.getWarpsFile(DATA_FOLDER);
        YamlConfiguration warpsYml = configurationFile.getYamlConfiguration();
        if (warpsYml != null) {
            return warpsYml.isSet(warpName);
        } else {
            return false;
        }
    }

    private static boolean setItemWarpName(ItemStack itemStack, String warpName) {
        NBTItem nbti = new NBTItem(itemStack);
        nbti.setString("warp_name", warpName);
        // Copies the tag back into the given stack, which is changed in place; the result is
        // always true.
        nbti.applyNBT(itemStack);
        return true;
    }

    private static boolean checkLocation(UUID worldUID) {
        // True only when a world with this UID is currently loaded.
        return Bukkit.getWorld(worldUID) != null;
    }

    private static boolean checkMaterial(String materialName) {
        // Requires an exact constant name; an unknown name gives null and so false.
        return Material.getMaterial(materialName) != null;
    }
}
