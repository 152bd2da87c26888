// Stand-in of the game: a tag of named int arrays and string lists.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompoundTag {

    final Map<String, Object> values = new LinkedHashMap<>();

    public void putIntArray(String key, int[] value) {
        values.put(key, value);
    }

    /** Returns an empty array when the key is missing or holds another type. */
    public int[] getIntArray(String key) {
        return values.get(key) instanceof int[] value ? value : new int[0];
    }

    public void putStringList(String key, List<String> value) {
        values.put(key, List.copyOf(value));
    }

    /** Returns an empty list when the key is missing or holds another type. */
    @SuppressWarnings("unchecked")
    public List<String> getStringList(String key) {
        return values.get(key) instanceof List<?> value ? (List<String>) value : List.of();
    }
}
