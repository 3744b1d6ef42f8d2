// Stand-in for the Paper API's World: its UID stays the same for the same name, run after run.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class World {
  private final String name;
  private final UUID uid;

  public World(String name) {
    this.name = name;
    uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
  }

  public String getName() {
    return name;
  }

  public UUID getUID() {
    return uid;
  }
}
