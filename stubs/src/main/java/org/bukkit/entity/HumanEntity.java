// Stand-in for the Paper API's HumanEntity.
package org.bukkit.entity;

public interface HumanEntity {
}
