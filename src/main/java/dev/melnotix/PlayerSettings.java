package dev.melnotix;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

/**
 * Per-player opt-out flag, stored in the player's persistent data so it survives logouts,
 * reconnects and server restarts. Vein mining is enabled by default.
 */
public final class PlayerSettings {

    private final NamespacedKey enabledKey;

    public PlayerSettings(Plugin plugin) {
        this.enabledKey = new NamespacedKey(plugin, "enabled");
    }

    public boolean isEnabled(Player player) {
        // A missing key reads as true, so players who never toggled are enabled and only an
        // explicit false disables them.
        return player.getPersistentDataContainer().getOrDefault(enabledKey, PersistentDataType.BOOLEAN, true);
    }

    /** Flips the setting and returns the new value. */
    public boolean toggle(Player player) {
        boolean enabled = !isEnabled(player);
        // The new value is always written explicitly, even when it matches the default of true.
        player.getPersistentDataContainer().set(enabledKey, PersistentDataType.BOOLEAN, enabled);
        return enabled;
    }
}
