// Stand-in for Paper's org.bukkit.Registry: materials looked up by their key.
package org.bukkit;

import java.util.Arrays;

public interface Registry<T> {

    Registry<Material> MATERIAL = key -> Arrays.stream(Material.values())
            .filter(material -> material.getKey().equals(key)).findFirst().orElse(null);

    /** The entry with this key, or null. */
    T get(NamespacedKey key);
}
