/*
 * Dispatches the four warp commands and supplies their tab completions. onCommand reads the
 * use-permissions option once per call, then, for whichever of setwarp, delwarp, warp or warps
 * matched, rejects senders that are not players, checks the matching "warps.<command>" permission
 * only when that option is on, checks the argument count and either hands the work to WarpHelper
 * or replies with a text from MessagesHelper. onTabComplete offers warp names for the first
 * argument of warp and delwarp, and material names for the second argument of setwarp, filtered by
 * a case-insensitive substring match.
 */
package me.raltelor.warps;

import java.util.ArrayList;
import java.util.List;

import me.raltelor.warps.classes.Warp;
import me.raltelor.warps.helpers.ConfigHelper;
import me.raltelor.warps.helpers.MessagesHelper;
import me.raltelor.warps.helpers.WarpHelper;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandHandler implements CommandExecutor, TabCompleter {

  @Override
  public boolean onCommand(
    @NotNull CommandSender sender,
    @NotNull Command command,
    @NotNull String label,
    @NotNull String[] args
  ) {
    // Stays false only when the command name matches none of the four; Bukkit then shows the
    // command's usage, while every handled branch returns true even after an error reply, so no
    // second usage text appears.
    boolean result = false;
    // ConfigHelper reloads config.yml on each read, so a change to use-permissions takes effect on
    // the next command without a restart.
    boolean usePermissions = ConfigHelper.getUsePermissions();

    //setwarp
    if (command.getName().equalsIgnoreCase("setwarp")) {
      if(sender instanceof Player player) {
        if(usePermissions && !player.hasPermission("warps.setwarp")) {
          player.sendMessage(MessagesHelper.getNoPermissions());
        } else if (args.length == 1) {
          WarpHelper.handleSetWarp(player, args[0]);
        } else if (args.length == 2) {
          WarpHelper.handleSetWarp(player, args[0], args[1]);
        } else {
          player.sendMessage(MessagesHelper.getSetWarpIncorrectUsage());
        }
      } else {
        sender.sendMessage(MessagesHelper.getNonPlayer());
      }
      result = true;

    //delwarp
    } else if (command.getName().equalsIgnoreCase("delwarp")) {
      if(sender instanceof Player player) {
        if(usePermissions && !player.hasPermission("warps.delwarp")) {
          player.sendMessage(MessagesHelper.getNoPermissions());
        } else if (args.length == 1) {
          WarpHelper.handleDelWarp(player, args[0]);
        } else {
          player.sendMessage(MessagesHelper.getDelWarpIncorrectUsage());
        }
      } else {
        sender.sendMessage(MessagesHelper.getNonPlayer());
      }
      result = true;

    //warp
    } else if (command.getName().equalsIgnoreCase("warp")) {
      if(sender instanceof Player player) {
        if(usePermissions && !player.hasPermission("warps.warp")) {
          player.sendMessage(MessagesHelper.getNoPermissions());
        } else if (args.length == 1) {
          WarpHelper.handleWarp(player, args[0]);
        } else {
          player.sendMessage(MessagesHelper.getWarpIncorrectUsage());
        }
      } else {
        sender.sendMessage(MessagesHelper.getNonPlayer());
      }
      result = true;

    //warps
    } else if (command.getName().equalsIgnoreCase("warps")) {
      if(sender instanceof Player player) {
        if(usePermissions && !player.hasPermission("warps.warps")) {
          player.sendMessage(MessagesHelper.getNoPermissions());
        } else if (args.length == 0) {
          WarpHelper.handleWarps(player);
        } else {
          player.sendMessage(MessagesHelper.getWarpsIncorrectUsage());
        }
      } else {
        sender.sendMessage(MessagesHelper.getNonPlayer());
      }
      result = true;
    }

    return result;
  }

  /**
   * Never actually returns null; an empty list means no suggestions.
   */
  @Nullable
  @Override
  public List<String> onTabComplete(
    @NotNull CommandSender sender,
    @NotNull Command command,
    @NotNull String label,
    @NotNull String[] args
  ) {
    // Starts empty, so non-players, other commands and other argument positions get no
    // suggestions.
    List<String> options = new ArrayList<>();

    if(sender instanceof Player player) {
      //warp
      if(command.getName().equalsIgnoreCase("warp")) {
        if(args.length == 1) {
          // Matching ignores case and position, so typing "sp" suggests both "Spawn" and "mySpot".
          options = WarpHelper.getWarpList()
            .stream()
            .map(Warp::getName)
            .filter(name -> name.toUpperCase().contains(args[0].toUpperCase()))
            .toList();
        }

      //setwarp
      } else if(command.getName().equalsIgnoreCase("setwarp")) {
        // Length 2 means the player is typing the second argument, the optional material.
        if(args.length == 2) {
          options = WarpHelper.getMaterialList()
            .stream()
            .map(Enum::toString)
            .filter(material -> material.toUpperCase().contains(args[1].toUpperCase()))
            .toList();
        }

      //delwarp
      } else if(command.getName().equalsIgnoreCase("delwarp")) {
        if(args.length == 1) {
          options = WarpHelper.getWarpList()
            .stream()
            .map(Warp::getName)
            .filter(name -> name.toUpperCase().contains(args[0].toUpperCase()))
            .toList();
        }
      }
    }

    return options;
  }
}
