// Stand-in for Paper's org.bukkit.persistence.PersistentDataContainer: values by key, kept with their holder.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : type.getComplexType().cast(value);
    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // The type is ignored and the value is kept as given, where Paper stores it converted to
        // the type's primitive form.
        values.put(key, value);
    }
}
