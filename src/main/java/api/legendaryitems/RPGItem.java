/*
 * Defines one legendary item type: display name, lore, registration key, combo cap and default
 * material, registered with the plugin as soon as it is constructed. getItem turns it into a stack
 * whose NBT carries the key as "regKey", which PlayerListener reads to find this object again and
 * call its click hooks with the current combo count. The hooks have empty bodies here.
 */
package api.legendaryitems;

import io.github.mrblobman.nbt.NBTCompoundTag;
import io.github.mrblobman.nbt.TagFactory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RPGItem {

    private String displayName;
    private String[] lore;
    private String key;

    /**
     * Cap for the click counters PlayerListener.writeInfo keeps; a counter already at this value
     * stays there.
     */
    public int maxCombo = 0;
    /**
     * Used by getItem(Material) when no material is passed; null or AIR counts as none.
     */
    private Material standartMaterial;

    public RPGItem(String name, String[] loreArray, String keyForRegistartion, int maxComboForItem, Material mat){
        this.displayName = name;
        this.lore = loreArray;
        this.key = keyForRegistartion;
        this.maxCombo = maxComboForItem;
        standartMaterial = mat;
        // Registration happens in the constructor, so creating the object is enough to make it
        // reachable by its key from /li get and from the listener.
        LegendaryItems.getInstance().registerItem(key, this);
    }

    public void onItemRightClickOnAir(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public void onItemRightClickOnBlock(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public void onItemLeftClickOnAir(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public void onItemLeftClickOnBlock(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public void onItemRightClickOnAirWithShift(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public void onItemRightClickOnBlockWithShift(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public void onItemLeftClickOnAirWithShift(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public void onItemLeftClickOnBlockWithShift(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public void onItemLeftClick(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public void onItemRightClick(ItemStack clickedItem, Player player, Block clickedBlock, int combo) {
    }

    public ItemStack getItem(Material material) {
        // Example: getItem(null) with a default of DIAMOND_SWORD builds a diamond sword; with a
        // default of AIR or none it returns null.
        if (material == null && standartMaterial != null && standartMaterial != Material.AIR) {
            material = standartMaterial;
        }
        if (material == null) {
            return null;
        }
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(displayName);
        meta.setLore(Arrays.asList(lore));
        itemStack.setItemMeta(meta);
        TagFactory tagFactory = TagFactory.get();
        NBTCompoundTag tag = tagFactory.getItemIODelegate().read(itemStack);
        tag.putString("regKey", key);
        tagFactory.getItemIODelegate().write(itemStack, tag);
        return itemStack;
    }

    /**
     * Brands an existing stack instead of creating one: its name and lore are replaced, the key is
     * added, and the same reference is returned.
     */
    public ItemStack getItem(ItemStack itemStack) {
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(displayName);
        meta.setLore(Arrays.asList(lore));
        itemStack.setItemMeta(meta);
        TagFactory tagFactory = TagFactory.get();
        NBTCompoundTag tag = tagFactory.getItemIODelegate().read(itemStack);
        tag.putString("regKey", key);
        tagFactory.getItemIODelegate().write(itemStack, tag);
        return itemStack;
    }

}
