// Stand-in for NBTProxy's TagFactory: keeps each item stack's NBT tag, read and written as copies.
package io.github.mrblobman.nbt;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.inventory.ItemStack;

public class TagFactory {
    private static final TagFactory INSTANCE = new TagFactory();
    private final ItemIODelegate items = new ItemIODelegate();

    public static TagFactory get() {
        return INSTANCE;
    }

    public ItemIODelegate getItemIODelegate() {
        return items;
    }

    public NBTCompoundTag newCompoundTag() {
        return new NBTCompoundTag();
    }

    public static class ItemIODelegate {
        private final Map<ItemStack, NBTCompoundTag> tags = new WeakHashMap<>();

        public NBTCompoundTag read(ItemStack item) {
            NBTCompoundTag tag = tags.get(item);
            return tag == null ? new NBTCompoundTag() : tag.copy();
        }

        public void write(ItemStack item, NBTCompoundTag tag) {
            tags.put(item, tag.copy());
        }
    }
}
