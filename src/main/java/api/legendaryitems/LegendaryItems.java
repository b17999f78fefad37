/*
 * Plug-in entry point: on enable it records itself for getInstance, binds the li command and a
 * PlayerListener, then loads Items.
 */
package api.legendaryitems;

import java.util.HashMap;
import java.util.Map;

import me.talraren.itemexample.Items;

import org.bukkit.plugin.java.JavaPlugin;

public class LegendaryItems extends JavaPlugin {

    /**
     * A second item under the same key replaces the first in this shared static map.
     */
    public static Map<String, RPGItem> items = new HashMap<>();
    public static boolean DEBUG = false;
    private static LegendaryItems instance;

    public static LegendaryItems getInstance() {
        return instance;
    }

    public void registerItem(String key, RPGItem item) {
        items.put(key, item);
    }

    @Override
    public void onEnable() {
        instance = this;
        getCommand("li").setExecutor(new LICommand());
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        new Items().load();
    }
}
