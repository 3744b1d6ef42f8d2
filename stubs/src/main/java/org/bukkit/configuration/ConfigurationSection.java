// Stand-in for the Paper API's ConfigurationSection: top-level keys in order, with their comments.
package org.bukkit.configuration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
  private final Map<String, Object> values = new LinkedHashMap<>();
  private final Map<String, List<String>> comments = new HashMap<>();
  private final Map<String, List<String>> inlineComments = new HashMap<>();

  /**
   * The values in file order; deep values are not listed.
   */
  public Map<String, Object> getValues(boolean deep) {
    return values;
  }

  /**
   * The keys in file order; deep keys are not listed.
   */
  public Set<String> getKeys(boolean deep) {
    return new LinkedHashSet<>(values.keySet());
  }

  public boolean isSet(String path) {
    return values.containsKey(path);
  }

  /**
   * A null value removes the key.
   */
  public void set(String path, Object value) {
    if (value == null) {
      values.remove(path);
    } else {
      values.put(path, value);
    }
  }

  /**
   * The text of any value, or null when the key is absent.
   */
  public String getString(String path) {
    Object value = values.get(path);
    return value != null ? value.toString() : null;
  }

  public double getDouble(String path) {
    return values.get(path) instanceof Number number ? number.doubleValue() : 0;
  }

  /**
   * An empty section that replaces whatever the key held.
   */
  public ConfigurationSection createSection(String path) {
    ConfigurationSection section = new ConfigurationSection();
    values.put(path, section);
    return section;
  }

  public ConfigurationSection getConfigurationSection(String path) {
    return values.get(path) instanceof ConfigurationSection section ? section : null;
  }

  /**
   * Comments that stand above the key; null clears them.
   */
  public void setComments(String path, List<String> lines) {
    comments.put(path, lines);
  }

  /**
   * Comments that follow the value on its line; null clears them.
   */
  public void setInlineComments(String path, List<String> lines) {
    inlineComments.put(path, lines);
  }

  public List<String> getComments(String path) {
    return comments.get(path);
  }

  public List<String> getInlineComments(String path) {
    return inlineComments.get(path);
  }
}
