/*
 * Pairs a file on disk with its loaded YAML configuration, so FileHelper.saveYaml can write the
 * configuration back to that same file.
 */
package me.raltelor.warps.classes.custom;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationFile {
  private final File _file;
  private final YamlConfiguration _yamlConfiguration;

  public ConfigurationFile(File file, YamlConfiguration yamlConfiguration) {
    _file = file;
    _yamlConfiguration = yamlConfiguration;
  }

  public File getFile() {
    return _file;
  }

  public YamlConfiguration getYamlConfiguration() {
    return _yamlConfiguration;
  }
}
