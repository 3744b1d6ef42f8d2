package me.raltelor.warps.helpers;

import java.io.File;
import java.util.List;

import me.raltelor.warps.classes.custom.ConfigurationFile;
import me.raltelor.warps.classes.files.Config;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigHelper {
  private static File DATA_FOLDER;

  /**
   * Defaults for config.yml. Every key read through getOption must be listed here, or the lookup
   * throws.
   */
  public static List<Config> configList = List.of(
    new Config("use-permissions", "false"),
    new Config("gui-inventory-rows", "3", List.of("Between 1 and 6"), true)
  );

  /**
   * Initial setup for helper
   * @param _dataFolder Data folder
   */
  public static void setInitialInfo(File _dataFolder) {
    DATA_FOLDER = _dataFolder;
  }

  /**
   * Get "use-permissions" field from config.yml
   * @return Boolean based on the field
   */
  public static boolean getUsePermissions() {
    boolean usePermissions;
    try {
      // Boolean.parseBoolean never throws. Anything other than "true" in any case, including an
      // empty value, means false.
      usePermissions = Boolean.parseBoolean(getOption("use-permissions"));
    } catch (Exception e) {
      usePermissions = Boolean.parseBoolean(configList
        .stream()
        .filter(x -> x.getKey().equalsIgnoreCase("use-permissions"))
        .findFirst()
        .get()
        .getValue());
    }
    return usePermissions;
  }

  /**
   * Get "gui-inventory-rows" field from config.yml
   * @return Integer based on the field
   */
  public static int getGUIInventoryRows() {
    int inventoryRows;
    try {
      // A non-numeric or empty value throws here and falls back to the default of 3. No range
      // check is made.
      inventoryRows = Integer.parseInt(getOption("gui-inventory-rows"));
    } catch (Exception e) {
      inventoryRows = Integer.parseInt(configList
        .stream()
        .filter(x -> x.getKey().equalsIgnoreCase("gui-inventory-rows"))
        .findFirst()
        .get()
        .getValue());
    }
    return inventoryRows;
  }

  /**
   * Get the desired option from config.yml
   * @param key Key on file
   * @return String based on the attribute
   */
  private static String getOption(String key) {
    // Stays empty only if no YAML was loaded.
    String option = "";
    String defaultOption = configList
      .stream()
      .filter(x -> x.getKey().equalsIgnoreCase(key))
      .findFirst()
      .get()
      .getValue();

    // The file is loaded from disk on every call, so edits to config.yml apply immediately.
    ConfigurationFile configFile = FileHelper.getConfigFile(DATA_FOLDER);
    YamlConfiguration yamlConfiguration = configFile.getYamlConfiguration();

    if(yamlConfiguration != null) {
      option = yamlConfiguration.getString(key);
      option = (option != null) ? option : defaultOption;
    }

    // Trimmed so that " 4 " still parses.
    return option.trim();
  }
}
