// Stand-in for Bukkit's Material: a handful of common item materials.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, STICK, BOW, IRON_SWORD, DIAMOND_SWORD, DIAMOND_AXE, DIAMOND_PICKAXE
}
