package dev.melnotix.group;

import java.util.Locale;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;

/**
 * Resolves config-supplied string IDs (e.g. {@code "minecraft:cherry_log"}) to
 * {@link Material}, against the live registry.
 */
public final class MaterialResolver {

    private MaterialResolver() {
    }

    /**
     * @return the material for {@code id}, or empty when the id is blank, malformed or
     * names no registered material
     */
    public static Optional<Material> resolve(String id) {
        if (id == null || id.isBlank()) {
            return Optional.empty();
        }
        // Trimmed and lower-cased first, so " Minecraft:Oak_Log " resolves. fromString returns
        // null for malformed keys and puts a key without a namespace under "minecraft".
        NamespacedKey key = NamespacedKey.fromString(id.trim().toLowerCase(Locale.ROOT));
        if (key == null) {
            return Optional.empty();
        }
        // The registry returns null for a key that names no material.
        return Optional.ofNullable(Registry.MATERIAL.get(key));
    }
}
