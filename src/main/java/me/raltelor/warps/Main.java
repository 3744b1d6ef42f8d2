/*
 * Plugin entry point: on enable it ensures the data folder and its three YAML files exist, with
 * any missing default keys written, then hands that folder to the helpers and registers the four
 * command executors and the inventory listener. The helpers get the folder before commands and
 * listener are registered, so no command or click can reach a helper first.
 */
package me.raltelor.warps;

import java.io.File;

import me.raltelor.warps.helpers.ConfigHelper;
import me.raltelor.warps.helpers.FileHelper;
import me.raltelor.warps.helpers.MessagesHelper;
import me.raltelor.warps.helpers.WarpHelper;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Warps plugin for minecraft
 */
public final class Main extends JavaPlugin {

  /**
   * Plugin startup logic
   */
  @Override
  public void onEnable() {
    //Create files
    final File dataFolder = getDataFolder();
    FileHelper.createConfigFile(dataFolder);
    FileHelper.createMessagesFile(dataFolder);
    FileHelper.createWarpsFile(dataFolder);

    //Helpers initial setup
    ConfigHelper.setInitialInfo(dataFolder);
    MessagesHelper.setInitialInfo(dataFolder);
    WarpHelper.setInitialInfo(dataFolder);

    //Events and commands
    registerCommands();
    registerEvents();
  }

  /**
   * Plugin shutdown logic
   */
  @Override
  public void onDisable() {
  }

  /**
   * Register plugin commands
   */
  private void registerCommands() {
    // Each name must be declared in the plugin description, since getCommand returns null
    // otherwise; because CommandHandler is also a TabCompleter, Bukkit uses it for tab completion
    // when no separate completer is set.
    getCommand("setwarp").setExecutor(new CommandHandler());
    getCommand("delwarp").setExecutor(new CommandHandler());
    getCommand("warp").setExecutor(new CommandHandler());
    getCommand("warps").setExecutor(new CommandHandler());
  }

  /**
   * Register plugin events
   */
  private void registerEvents() {
    getServer().getPluginManager().registerEvents(new EventListenerHandler(), this);
  }
}
