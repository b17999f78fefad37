/*
 * Builds three example items sharing a name, two-line lore and max combo 5; only the key and
 * material differ, the last material being null.
 */
package me.talraren.itemexample;

import org.bukkit.Material;

public class Items {
    public void load() {
        new ItemRPGExample("Example", new String[]{"Example", "Second line"}, "example", 5, Material.DIAMOND_AXE);
        new ItemRPGExample("Example", new String[]{"Example", "Second line"}, "exampleMat", 5, Material.AIR);
        new ItemRPGExample("Example", new String[]{"Example", "Second line"}, "exampleMat2", 5, null);
    }
}
