// Stand-in for the Paper API's JavaPlugin: the stand-in server hands it its data folder and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
  private Server server;
  private File dataFolder;
  private Map<String, PluginCommand> commands;

  /**
   * Called by the stand-in server before onEnable.
   */
  public final void init(Server server, File dataFolder, Map<String, PluginCommand> commands) {
    this.server = server;
    this.dataFolder = dataFolder;
    this.commands = commands;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public File getDataFolder() {
    return dataFolder;
  }

  /**
   * The command declared in plugin.yml, or null.
   */
  public PluginCommand getCommand(String name) {
    return commands.get(name.toLowerCase());
  }

  public Server getServer() {
    return server;
  }
}
