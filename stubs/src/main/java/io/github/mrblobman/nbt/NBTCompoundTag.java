// Stand-in for NBTProxy's compound tag: a missing int reads 0, a missing string "" and a missing compound a new empty one.
package io.github.mrblobman.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class NBTCompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public NBTCompoundTag getCompound(String key) {
        Object value = values.get(key);
        return value instanceof NBTCompoundTag ? (NBTCompoundTag) value : new NBTCompoundTag();
    }

    public void putCompound(String key, NBTCompoundTag value) {
        values.put(key, value);
    }

    NBTCompoundTag copy() {
        NBTCompoundTag copy = new NBTCompoundTag();
        values.forEach((key, value) -> copy.values.put(key,
                value instanceof NBTCompoundTag ? ((NBTCompoundTag) value).copy() : value));
        return copy;
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", "{", "}");
        values.forEach((key, value) -> joiner.add(key + ": " + value));
        return joiner.toString();
    }
}
