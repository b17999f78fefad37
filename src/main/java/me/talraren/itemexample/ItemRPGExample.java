/*
 * Example RPGItem subclass whose ten click handlers each answer the clicking player with a chat
 * message naming the click kind (right or left, on air or on a block, with or without shift, or
 * plain) followed by the combo count passed in. The constructor forwards every argument unchanged
 * to RPGItem, and which handler runs for a click, and with what combo, is decided outside this
 * class.
 */
package me.talraren.itemexample;

import api.legendaryitems.RPGItem;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemRPGExample extends RPGItem {
    /**
     * @param itemName           the name of the items
     * @param lore               poss array with lore lines
     * @param keyForRegistartion to identify an item
     * @param maxCombo           max combo for the item
     */
    public ItemRPGExample(String itemName, String[] lore, String keyForRegistartion, int maxCombo, Material material) {
        // All five arguments, material included, go to the RPGItem constructor in the same order,
        // with no checks here.
        super(itemName, lore, keyForRegistartion, maxCombo, material);
    }

    @Override
    public void onItemRightClickOnAir(ItemStack is, Player p, Block b, int combo) {
        // Example: with combo 3 the player sees "right on air 3"; the stack and block arguments
        // are not read by any handler in this class.
        p.sendMessage("right on air " + combo);
    }

    @Override
    public void onItemRightClickOnBlock(ItemStack is, Player p, Block b, int combo) {
        p.sendMessage("right on block " + combo);
    }

    @Override
    public void onItemLeftClickOnAir(ItemStack is, Player p, Block b, int combo) {
        p.sendMessage("left on air " + combo);
    }

    @Override
    public void onItemLeftClickOnBlock(ItemStack is, Player p, Block b, int combo) {
        p.sendMessage("left on block " + combo);
    }

    @Override
    public void onItemRightClickOnAirWithShift(ItemStack is, Player p, Block b, int combo) {
        p.sendMessage("right on air with shift " + combo);
    }

    @Override
    public void onItemRightClickOnBlockWithShift(ItemStack is, Player p, Block b, int combo) {
        p.sendMessage("right on block with shift " + combo);
    }

    @Override
    public void onItemLeftClickOnAirWithShift(ItemStack is, Player p, Block b, int combo) {
        p.sendMessage("left on air with shift " + combo);
    }

    @Override
    public void onItemLeftClickOnBlockWithShift(ItemStack is, Player p, Block b, int combo) {
        p.sendMessage("left on block with shift " + combo);
    }

    /**
     * Unlike the eight handlers above, this one and onItemRightClick carry no air, block or shift
     * tag, so with combo 2 the player sees just "left 2".
     */
    @Override
    public void onItemLeftClick(ItemStack is, Player p, Block b, int combo) {
        p.sendMessage("left " + combo);
    }

    @Override
    public void onItemRightClick(ItemStack is, Player p, Block b, int combo) {
        p.sendMessage("right " + combo);
    }
}
