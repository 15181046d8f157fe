package dev.melnotix.group;

import java.util.Set;

import org.bukkit.Material;

/**
 * A set of blocks mined together. {@code members} is a resolved, immutable set:
 * tags for the core groups, config-supplied blocks already resolved through
 * {@link MaterialResolver}.
 */
public record BlockGroup(String id, GroupKind kind, Set<Material> members) {

    public BlockGroup {
        // Set.copyOf makes members immutable and throws on a null set or null elements.
        members = Set.copyOf(members);
    }

    public boolean contains(Material material) {
        return members.contains(material);
    }
}
