// Stand-in for Paper's org.bukkit.inventory.ItemStack: a material and its data components.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;
import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public final class ItemStack {

    private final Material type;
    private final Map<DataComponentType, Object> components = new HashMap<>();

    /** A material that wears out starts with its MAX_DAMAGE. */
    public ItemStack(Material type) {
        this.type = type;
        // Only MAX_DAMAGE is set, so DAMAGE reads as absent until first set, while the game gives
        // a damageable item DAMAGE 0 from the start.
        if (type.getMaxDurability() > 0) setData(DataComponentTypes.MAX_DAMAGE, (int) type.getMaxDurability());
    }

    public Material getType() {
        return type;
    }

    public boolean isEmpty() {
        return type.isAir();
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentType.Valued<T> component) {
        return (T) components.get(component);
    }

    public <T> T getDataOrDefault(DataComponentType.Valued<T> component, T fallback) {
        T value = getData(component);
        return value == null ? fallback : value;
    }

    public boolean hasData(DataComponentType component) {
        return components.containsKey(component);
    }

    public <T> void setData(DataComponentType.Valued<T> component, T value) {
        components.put(component, value);
    }

    public void setData(DataComponentType.NonValued component) {
        components.put(component, Boolean.TRUE);
    }
}
