/*
 * Supplies every text the plugin shows to players. Each getter goes through getMessage, which
 * reloads messages.yml from the data folder on every call, uses the default from messageList when
 * the key is absent, turns the acute accent into an apostrophe, fills %header% from getHeader and
 * trims the result; several getters then fill %warp% and %player%. messageList also drives
 * FileHelper.createMessagesFile at startup. setInitialInfo has to run before any getter so lookups
 * read the plugin's data folder.
 */
package me.raltelor.warps.helpers;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import me.raltelor.warps.classes.custom.ConfigurationFile;
import me.raltelor.warps.classes.files.Message;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessagesHelper {
  private static File DATA_FOLDER;

  /**
   * Each default is built with MessageFormat, which puts the ChatColor code at {0}; a plain
   * apostrophe here would be read by MessageFormat as a quote mark, so the text uses the acute
   * accent, which getMessage turns back into an apostrophe. No default contains %header%, so the
   * header shows only where messages.yml adds that token.
   */
  public static List<Message> messageList = List.of(
    new Message("header", MessageFormat.format("{0}Warps >", ChatColor.RED)),
    new Message("no-permissions", MessageFormat.format("{0}You don´t have permissions to use this command", ChatColor.RED)),
    new Message("non-player", MessageFormat.format("{0}You must be an in-game player to use this command", ChatColor.DARK_RED)),
    new Message("warp-incorrect-usage", MessageFormat.format("{0}Incorrect usage. Use /warp <warp_name>", ChatColor.RED)),
    new Message("setwarp-incorrect-usage", MessageFormat.format("{0}Incorrect usage. Use /setwarp <warp_name> (material)", ChatColor.RED)),
    new Message("delwarp-incorrect-usage", MessageFormat.format("{0}Incorrect usage. Use /delwarp <warp_name>", ChatColor.RED)),
    new Message("warps-incorrect-usage", MessageFormat.format("{0}Incorrect usage. Use /warps", ChatColor.RED)),
    new Message("non-existent-warp", MessageFormat.format("{0}Warp %warp% does not exist", ChatColor.RED)),
    new Message("warp-already-exists", MessageFormat.format("{0}Warp %warp% already exists", ChatColor.RED)),
    new Message("setwarp-error", MessageFormat.format("{0}An error ocurred while setting the warp %warp%", ChatColor.RED)),
    new Message("delwarp-error", MessageFormat.format("{0}An error ocurred while deleting the warp %warp%", ChatColor.RED)),
    new Message("warp-set", MessageFormat.format("{0}Warp %warp% was set successfully", ChatColor.RED)),
    new Message("warp-deleted", MessageFormat.format("{0}Warp %warp% was deleted successfully", ChatColor.RED)),
    new Message("unknown-material", MessageFormat.format("{0}The material you typed does not exist", ChatColor.RED)),
    new Message("broadcast-warp", MessageFormat.format("{0}%player% went to warp %warp%", ChatColor.GREEN)),
    new Message("gui-next-page", MessageFormat.format("{0}Next page", ChatColor.GREEN)),
    new Message("gui-previous-page", MessageFormat.format("{0}Previous page", ChatColor.GREEN))
  );

  /**
   * Initial setup for helper
   * @param _dataFolder Data folder
   */
  public static void setInitialInfo(File _dataFolder) {
    // Shared by getHeader and getMessage for every file lookup.
    DATA_FOLDER = _dataFolder;
  }

  public static String getNoPermissions() {
    return getMessage("no-permissions");
  }

  public static String getNonPlayer() {
    return getMessage("non-player");
  }

  public static String getWarpIncorrectUsage() {
    return getMessage("warp-incorrect-usage");
  }

  public static String getSetWarpIncorrectUsage() {
    return getMessage("setwarp-incorrect-usage");
  }

  public static String getDelWarpIncorrectUsage() {
    return getMessage("delwarp-incorrect-usage");
  }

  public static String getWarpsIncorrectUsage() {
    return getMessage("warps-incorrect-usage");
  }

  public static String getNonExistentWarp(String warpName) {
    // warpName must not be null, since String.replace throws on a null replacement.
    return getMessage("non-existent-warp").replace("%warp%", warpName);
  }

  public static String getWarpAlreadyExists(String warpName) {
    return getMessage("warp-already-exists").replace("%warp%", warpName);
  }

  public static String getSetWarpError(String warpName) {
    return getMessage("setwarp-error").replace("%warp%", warpName);
  }

  public static String getDelWarpError(String warpName) {
    return getMessage("delwarp-error").replace("%warp%", warpName);
  }

  public static String getWarpSet(String warpName) {
    return getMessage("warp-set").replace("%warp%", warpName);
  }

  public static String getWarpDeleted(String warpName) {
    return getMessage("warp-deleted").replace("%warp%", warpName);
  }

  public static String getUnknownMaterial() {
    return getMessage("unknown-material");
  }

  /**
   * With player "P1" and warp "spawn", the default gives the green text "P1 went to warp spawn".
   */
  public static String getBroadcastWarp(String playerName, String warpName) {
    return getMessage("broadcast-warp")
      .replace("%player%", playerName)
      .replace("%warp%", warpName);
  }

  public static String getNextPage() {
    return getMessage("gui-next-page");
  }

  public static String getPreviousPage() {
    return getMessage("gui-previous-page");
  }

  /**
   * Get the header from messages.yml
   * @return String based on the field
   */
  private static String getHeader() {
    // Stays empty only if no configuration was loaded.
    String message =  "";
    String defaultHeader = messageList
      .stream()
      .filter(x -> x.getKey().equalsIgnoreCase("header"))
      .findFirst()
      .get()
      .getValue();

    ConfigurationFile messagesFile = FileHelper.getMessagesFile(DATA_FOLDER);
    YamlConfiguration yamlConfiguration = messagesFile.getYamlConfiguration();

    if(yamlConfiguration != null) {
      message = yamlConfiguration.getString("header");
      message = (message != null) ?
        message :
        defaultHeader;
      // Appends a colour reset so the header's colour does not carry into the message text that
      // follows it.
      message = MessageFormat.format("{0}{1}", message, ChatColor.RESET);
    }

    return message.trim();
  }

  /**
   * Get the desired message from messages.yml
   * @param key Key on file
   * @return String based on the attribute
   */
  private static String getMessage(String key) {
    // The header is loaded even for messages without %header%, so each call reads messages.yml
    // twice.
    String message =  "", header = getHeader();
    // get() throws when the key has no entry in messageList, so every key passed here needs a
    // default there.
    String defaultMessage = messageList
      .stream()
      .filter(x -> x.getKey().equalsIgnoreCase(key))
      .findFirst()
      .get()
      .getValue();

    ConfigurationFile messagesFile = FileHelper.getMessagesFile(DATA_FOLDER);
    YamlConfiguration yamlConfiguration = messagesFile.getYamlConfiguration();

    if(yamlConfiguration != null) {
      // getString gives null for a missing key, which selects the default; a value present in the
      // file always wins.
      message = yamlConfiguration.getString(key);
      message = (message != null) ?
          message :
          defaultMessage;
    }

    // The accent is replaced before the header is inserted, so an accent inside the header is kept
    // as written.
    message = message
      .replace("´", "'")
      .replace("%header%", header);

    return message.trim();
  }
}
