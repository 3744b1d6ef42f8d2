/*
 * Holds one warp as an unchangeable name, location and icon material; without an explicit
 * material, WarpHelper.getRandomMaterial supplies one when the warp is built.
 */
package me.raltelor.warps.classes;

import me.raltelor.warps.helpers.WarpHelper;

import org.bukkit.Location;
import org.bukkit.Material;

public class Warp {
  private final String _name;
  private final Location _location;
  private final Material _material;

  public Warp(String name, Location location, Material material) {
    _name = name;
    _location = location;
    _material = material;
  }

  public Warp(String name, Location location) {
    _name = name;
    _location = location;
    _material = WarpHelper.getRandomMaterial();
  }

  public String getName() { return _name; }
  public Location getLocation() { return _location; }
  public Material getMaterial() { return _material; }
}
