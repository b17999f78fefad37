/*
 * Tracks click combos on registered legendary items by keeping per-click-type counters in an "li"
 * compound inside each item's NBT. On a click, onItemInteract reads the "regKey" string that
 * RPGItem.getItem writes, finds the RPGItem in LegendaryItems.items, and for each matching click
 * type calls writeInfo. That call bumps the counter up to maxCombo, restarts a 40-tick reset task
 * whose ID is stored beside the counter, and returns the count passed to the item's hook. Joining,
 * dying and dropping remove the "li" compound so counters do not linger on the stack.
 */
package api.legendaryitems;

import io.github.mrblobman.nbt.NBTCompoundTag;
import io.github.mrblobman.nbt.TagFactory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerListener implements Listener {


    /**
     * Twenty ticks after a join, strips the "li" combo compound from each item with lore in the
     * inventory, so counters written before the player left are gone.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Bukkit.getScheduler().runTaskLater(LegendaryItems.getInstance(), new Runnable() {
            @Override
            public void run() {
            Player player = event.getPlayer();
            for (ItemStack itemStack : player.getInventory()) {
                // Empty slots are null or AIR; only stacks with lore are read, as RPGItem.getItem
                // sets lore on the stacks it builds.
                if (itemStack != null && itemStack.getType() != Material.AIR && itemStack.hasItemMeta()) {
                    ItemMeta meta = itemStack.getItemMeta();
                    if (meta.hasLore()) {
                        TagFactory tagFactory = TagFactory.get();
                        NBTCompoundTag tag = tagFactory.getItemIODelegate().read(itemStack);
                        if (tag.hasKey("li")) {
                            tag.remove("li");
                            // Written back only when "li" was present, so stacks without combo
                            // state are left untouched.
                            tagFactory.getItemIODelegate().write(itemStack, tag);
                        }
                    }
                }
            }
            }
        }, 20);
    }

    /**
     * Same clean-up as on join, run 20 ticks after the death on the dead player's inventory as it
     * is at that moment.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Bukkit.getScheduler().runTaskLater(LegendaryItems.getInstance(), new Runnable() {
            @Override
            public void run() {
            Player player = event.getEntity();
            for (ItemStack itemStack : player.getInventory()) {
                if (itemStack != null && itemStack.getType() != Material.AIR && itemStack.hasItemMeta()) {
                    ItemMeta meta = itemStack.getItemMeta();
                    if (meta.hasLore()) {
                        TagFactory tagFactory = TagFactory.get();
                        NBTCompoundTag tag = tagFactory.getItemIODelegate().read(itemStack);
                        if (tag.hasKey("li")) {
                            tag.remove("li");
                            tagFactory.getItemIODelegate().write(itemStack, tag);
                        }
                    }
                }
            }
            }
        }, 20);

    }

    /**
     * Clears combo state from a dropped registered item, but only while canDrop finds at least one
     * click counter still on it.
     */
    @EventHandler
    public void onPlayerDrop(PlayerDropItemEvent event) {
        ItemStack itemStack = event.getItemDrop().getItemStack();
        if (itemStack != null && itemStack.hasItemMeta()) {
            ItemMeta meta = itemStack.getItemMeta();
            if (meta.hasLore()) {
                TagFactory tagFactory = TagFactory.get();

                NBTCompoundTag tag = tagFactory.getItemIODelegate().read(itemStack);
                if (tag.hasKey("regKey")) {
                    if (tag.hasKey("li")) {
                        if (canDrop(itemStack)) {
                            if (tag.hasKey("li")) {
                                tag.remove("li");
                                tagFactory.getItemIODelegate().write(itemStack, tag);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Left and right clicks with a registered item each trigger two hooks: first onItemLeftClick
     * or onItemRightClick with its LC or RC counter, then one of eight specific hooks chosen by
     * sneaking and by air versus block, each with its own counter. Other actions, such as physical
     * ones, call no hook.
     */
    @EventHandler
    public void onItemInteract(PlayerInteractEvent event) {
        Player player =  event.getPlayer();
        ItemStack itemStack = event.getItem();
        Block blockClicked = event.getClickedBlock();
        Action action = event.getAction();
        if (itemStack != null && itemStack.hasItemMeta()) {
            ItemMeta meta = itemStack.getItemMeta();
            if (meta.hasLore()) {
                TagFactory tagFactory = TagFactory.get();
                NBTCompoundTag tag = tagFactory.getItemIODelegate().read(itemStack);
                if (tag.hasKey("regKey")) {
                    String key = tag.getString("regKey");
                    // Strips the "§r" reset code from the stored key before the registry lookup,
                    // so a key saved with that code still matches.
                    key = key.replace("§r", "");
                    if (LegendaryItems.items.containsKey(key)) {
                        RPGItem rpgItem = LegendaryItems.items.get(key);
                        int combo = 0;


                        // Example: a sneaking left click on a block bumps LC and then LCBS, so
                        // with maxCombo 3 the third such click inside the reset window passes
                        // combo 3 to both hooks.
                        if ((action == Action.LEFT_CLICK_BLOCK) ||
                                        (action == Action.LEFT_CLICK_AIR)) {
                            combo = writeInfo("LC", itemStack, rpgItem);
                            rpgItem.onItemLeftClick(itemStack, player, blockClicked, combo);
                        }
                        else if ((action == Action.RIGHT_CLICK_BLOCK) ||
                                        (action == Action.RIGHT_CLICK_AIR)) {
                            combo = writeInfo("RC", itemStack,rpgItem);
                            rpgItem.onItemRightClick(itemStack, player, blockClicked, combo);
                        }
                        // Sneak state is read once at event time, so an action reaches either the
                        // WithShift hook or its plain twin, never both.
                        if (player.isSneaking()) {
                            if (action == Action.LEFT_CLICK_AIR) {
                                combo = writeInfo("LCAS", itemStack, rpgItem);
                                rpgItem.onItemLeftClickOnAirWithShift(itemStack, player, blockClicked, combo);
                            }
                            else if (action == Action.LEFT_CLICK_BLOCK) {
                                combo = writeInfo("LCBS", itemStack, rpgItem);
                                rpgItem.onItemLeftClickOnBlockWithShift(itemStack, player, blockClicked, combo);
                            }
                            else if (action == Action.RIGHT_CLICK_AIR) {
                                combo = writeInfo("RCAS", itemStack, rpgItem);
                                rpgItem.onItemRightClickOnAirWithShift(itemStack, player, blockClicked, combo);
                            }  else if (action == Action.RIGHT_CLICK_BLOCK) {
                                combo = writeInfo("RCBS", itemStack, rpgItem);
                                rpgItem.onItemRightClickOnBlockWithShift(itemStack, player, blockClicked, combo);
                            }

                        } else {
                            if (action == Action.LEFT_CLICK_AIR) {
                                combo = writeInfo("LCA", itemStack, rpgItem);
                                rpgItem.onItemLeftClickOnAir(itemStack, player, blockClicked, combo);
                            }
                            else if (action == Action.LEFT_CLICK_BLOCK) {
                                combo = writeInfo("LCB", itemStack, rpgItem);
                                rpgItem.onItemLeftClickOnBlock(itemStack, player, blockClicked, combo);
                            }
                            else if (action == Action.RIGHT_CLICK_AIR) {
                                combo = writeInfo("RCA", itemStack, rpgItem);
                                rpgItem.onItemRightClickOnAir(itemStack, player, blockClicked, combo);
                            }  else if (action == Action.RIGHT_CLICK_BLOCK) {
                                combo = writeInfo("RCB", itemStack, rpgItem);
                                rpgItem.onItemRightClickOnBlock(itemStack, player, blockClicked, combo);
                            }
                        }
                    }
                }
            }
        }
    }

    // Counts the combo for this click type on the item and schedules its reset after 40 ticks
    private int writeInfo(String key, ItemStack itemStack, RPGItem rpgItem) {
        TagFactory tagFactory = TagFactory.get();
        NBTCompoundTag tag = tagFactory.getItemIODelegate().read(itemStack);

        NBTCompoundTag li;
        // Each counter key has a companion ending in Task that holds the ID of its pending reset,
        // for example LCB and LCBTask.
        String keyTask = key + "Task";
        int val = 0;
        if (tag.hasKey("li")) {
            li = tag.getCompound("li");
            val = li.getInt(key);
            // Increments but stops at maxCombo: with maxCombo 3, successive returns are 1, 2, 3,
            // 3.
            if (val < rpgItem.maxCombo) {
                val = val + 1;
            }
            li.putInt(key, val);
            // Cancels the earlier reset so the 40-tick window restarts from this click; otherwise
            // the older task would zero the counter in the middle of a combo.
            if (li.hasKey(keyTask)) {
                int taskID = li.getInt(keyTask);
                Bukkit.getScheduler().cancelTask(taskID);
                if (LegendaryItems.DEBUG) {
                    Bukkit.broadcastMessage(key + " canceling zeroing");
                }
                li.remove(keyTask);
            }
        } else {
            // First counter on this stack: the compound is created with the count set to 1,
            // without comparing against maxCombo.
            li = tagFactory.newCompoundTag();
            val = 1;
            li.putInt(key, val);
            tag.putCompound("li", li);
        }

        // After 40 ticks, two seconds at the normal 20 ticks per second, the task re-reads the
        // captured stack and removes this counter and its task ID, leaving other click types'
        // counters in place.
        int taskID = Bukkit.getScheduler().runTaskLater(LegendaryItems.getInstance(), new Runnable() {
            @Override
            public void run() {
                TagFactory tagFactory = TagFactory.get();
                NBTCompoundTag tag = tagFactory.getItemIODelegate().read(itemStack);
                NBTCompoundTag li = tag.getCompound("li");
                li.remove(key);
                li.remove(keyTask);
                tag.putCompound("li", li);
                tagFactory.getItemIODelegate().write(itemStack, tag);
                if (LegendaryItems.DEBUG) {
                    Bukkit.broadcastMessage(key + " zeroing combo");
                }
            }
        }, 40).getTaskId();
        // The ID is stored so the next click of this type can cancel the task, and the final write
        // keeps both the count and the ID on the stack.
        li.putInt(keyTask, taskID);
        tag.putCompound("li", li);
        tagFactory.getItemIODelegate().write(itemStack, tag);
        // The returned count is the one after the increment, and the caller hands it to the item's
        // hook.
        return val;
    }

    /**
     * True when any of the ten counter keys is in "li", meaning some click type's counter is still
     * waiting for its reset.
     */
    public boolean canDrop(ItemStack itemStack) {
        TagFactory tagFactory = TagFactory.get();
        NBTCompoundTag tag = tagFactory.getItemIODelegate().read(itemStack);
        NBTCompoundTag li = tag.getCompound("li");
        return li.hasKey("LCA") || li.hasKey("RCA") || li.hasKey("LCAS") || li.hasKey("RCAS")
                || li.hasKey("LCB") || li.hasKey("RCB") || li.hasKey("LCBS") || li.hasKey("RCBS")
                || li.hasKey("LC") || li.hasKey("RC");
    }


}
