package me.raltelor.warps.helpers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.raltelor.warps.classes.custom.ConfigurationFile;
import me.raltelor.warps.classes.files.Config;
import me.raltelor.warps.classes.files.Message;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Creates and loads the plugin's YAML files in the data folder. Every getter reloads its file from
 * disk.
 */
public class FileHelper {
  public static final String CONFIG_FILE = "config.yml";
  public static final String MESSAGES_FILE = "messages.yml";
  public static final String WARPS_FILE = "warps.yml";

  /**
   * Create data folder if not exits
   * @param dataFolder Data folder
   */
  private static void createDataFolder(File dataFolder) {
    if(!dataFolder.exists()) {
      // mkdir creates only the last folder, so the parent must already exist. Its result is not
      // checked.
      dataFolder.mkdir();
    }
  }

  /**
   * Get the config.yml entity
   * @param dataFolder Data folder
   * @return Configuration file object
   */
  public static ConfigurationFile getConfigFile(File dataFolder) {
    File file = new File(dataFolder, CONFIG_FILE);
    YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
    return new ConfigurationFile(file, yamlConfiguration);
  }

  /**
   * Create and setup config.yml
   * @param dataFolder Data folder
   */
  public static void createConfigFile(File dataFolder) {
    createDataFolder(dataFolder);

    File file = createFile(dataFolder, CONFIG_FILE);
    YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
    ConfigurationFile configurationFile = new ConfigurationFile(file, yamlConfiguration);

    for (Config config : ConfigHelper.configList) {
      String key = config.getKey();
      String value = config.getValue();

      // Only missing keys get their default, so values a user changed survive every startup.
      // Comments are written only together with a newly added key.
      if(!yamlConfiguration.isSet(key)) {
        yamlConfiguration.set(key, value);
        List<String> comments = config.getComments();

        if(config.getInlineComments()) {
          yamlConfiguration.setInlineComments(key, comments);
        } else {
          yamlConfiguration.setComments(key, comments); }
      }
    }
    // The file is saved even when nothing was added, which rewrites it in the layout
    // YamlConfiguration produces.
    saveYaml(configurationFile);
  }

  /**
   * Get the messages.yml entity
   * @param dataFolder Data folder
   * @return Configuration file object
   */
  public static ConfigurationFile getMessagesFile(File dataFolder) {
    File file = new File(dataFolder, MESSAGES_FILE);
    YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
    return new ConfigurationFile(file, yamlConfiguration);
  }

  /**
   * Create and setup messages.yml
   * @param dataFolder Data folder
   */
  public static void createMessagesFile(File dataFolder) {
    createDataFolder(dataFolder);

    File file = createFile(dataFolder, MESSAGES_FILE);
    YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
    ConfigurationFile configurationFile = new ConfigurationFile(file, yamlConfiguration);

    for (Message message : MessagesHelper.messageList) {
      String key = message.getKey();
      String value = message.getValue();

      if(!yamlConfiguration.isSet(key)) {
        yamlConfiguration.set(key, value);
        List<String> comments = message.getComments();

        if(message.getInlineComments()) {
          yamlConfiguration.setInlineComments(key, comments);
        } else {
          yamlConfiguration.setComments(key, comments); }
      }
    }
    saveYaml(configurationFile);
  }

  /**
   * Get the warps.yml entity
   * @param dataFolder Data folder
   * @return Configuration file object
   */
  public static ConfigurationFile getWarpsFile(File dataFolder) {
    File file = new File(dataFolder, WARPS_FILE);
    YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
    return new ConfigurationFile(file, yamlConfiguration);
  }

  /**
   * Create and setup warps.yml
   * @param dataFolder Data folder
   */
  public static void createWarpsFile(File dataFolder) {
    createDataFolder(dataFolder);

    File file = createFile(dataFolder, WARPS_FILE);
    YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
    ConfigurationFile configurationFile = new ConfigurationFile(file, yamlConfiguration);

    // Nothing is added here. Loading and saving only makes sure warps.yml exists.
    saveYaml(configurationFile);
  }

  /**
   * Create file
   * @param folderData Data folder
   * @param name File name
   * @return File object
   */
  private static File createFile(File folderData, String name) {
    File file = new File(folderData, name);
    if(!file.exists()) {
      try {
        // A failure is only printed. The File is returned either way, and callers go on with it
        // whether or not it was created.
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return file;
  }

  /**
   * Save yaml from data folder
   * @param configurationFile Configuration file
   * @return The success of the process
   */
  public static boolean saveYaml(ConfigurationFile configurationFile) {
    // Returns false instead of throwing when either part is null or the write fails, so callers
    // must check the result.
    File file = configurationFile.getFile();
    YamlConfiguration yamlConfiguration = configurationFile.getYamlConfiguration();

    if(file != null && yamlConfiguration != null) {
      try {
        yamlConfiguration.save(file);
        return true;
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
    } else {
      return false;
    }
  }
}
