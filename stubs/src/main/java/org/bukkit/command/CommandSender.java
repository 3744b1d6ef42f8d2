// Stand-in for the Paper API's CommandSender; on its own it is the console. It keeps what it got.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
  private final String name;
  private final List<String> messages = new ArrayList<>();

  public CommandSender(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void sendMessage(String message) {
    messages.add(message);
  }

  /**
   * Every message this sender got, oldest first.
   */
  public List<String> getMessages() {
    return messages;
  }
}
