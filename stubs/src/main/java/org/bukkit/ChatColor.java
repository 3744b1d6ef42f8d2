// Stand-in for the Paper API's ChatColor: its text is the § code.
package org.bukkit;

public enum ChatColor {
  DARK_RED('4'), GREEN('a'), RED('c'), RESET('r');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "§" + code;
  }
}
