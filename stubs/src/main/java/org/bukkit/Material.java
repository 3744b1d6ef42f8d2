// Stand-in for the Paper API's Material: AIR, one block that is no item, and a few items.
package org.bukkit;

public enum Material {
  AIR(true), WATER(false), STONE(true), GRASS_BLOCK(true), DIAMOND(true), ENDER_PEARL(true),
  ARROW(true), BLACK_STAINED_GLASS_PANE(true);

  private final boolean item;

  Material(boolean item) {
    this.item = item;
  }

  public boolean isItem() {
    return item;
  }

  public boolean isEmpty() {
    return this == AIR;
  }

  /**
   * The material of exactly that name, or null.
   */
  public static Material getMaterial(String name) {
    for (Material material : values()) {
      if (material.name().equals(name)) {
        return material;
      }
    }
    return null;
  }
}
