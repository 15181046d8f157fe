package dev.melnotix.group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.Tag;

/**
 * The resolved group registry, indexed by {@link Material} for the per-block
 * lookups the break listener performs. First group wins on overlap, so the
 * built-in groups take precedence over config-supplied ores.
 */
public final class BlockGroups {

    private final Map<Material, BlockGroup> byMaterial;

    private BlockGroups(Map<Material, BlockGroup> byMaterial) {
        // Freezes the index. A material in no group looks up as empty.
        this.byMaterial = Map.copyOf(byMaterial);
    }

    public Optional<BlockGroup> groupOf(Material material) {
        return Optional.ofNullable(byMaterial.get(material));
    }

    /**
     * Builds the live registry: the vanilla log tag plus config logs as {@link
     * GroupKind#TREE}, every ore tag plus config ores as {@link GroupKind#ORE}.
     * IDs that don't resolve are handed to {@code unknownIdReporter} and skipped.
     */
    public static BlockGroups create(Collection<String> extraLogs, Collection<String> extraOres,
                                     Consumer<String> unknownIdReporter) {
        List<BlockGroup> groups = new ArrayList<>();
        // List order is precedence. Logs come first, then the tag ores, then config ores, so a
        // config id already in an earlier group stays there.
        groups.add(new BlockGroup("logs", GroupKind.TREE,
                withExtras(Tag.LOGS.getValues(), extraLogs, unknownIdReporter)));
        groups.add(ore("coal", Tag.COAL_ORES.getValues()));
        groups.add(ore("iron", Tag.IRON_ORES.getValues()));
        groups.add(ore("copper", Tag.COPPER_ORES.getValues()));
        groups.add(ore("gold", Tag.GOLD_ORES.getValues()));
        groups.add(ore("redstone", Tag.REDSTONE_ORES.getValues()));
        groups.add(ore("lapis", Tag.LAPIS_ORES.getValues()));
        groups.add(ore("diamond", Tag.DIAMOND_ORES.getValues()));
        groups.add(ore("emerald", Tag.EMERALD_ORES.getValues()));
        groups.add(ore("quartz", Set.of(Material.NETHER_QUARTZ_ORE)));
        groups.add(ore("ancient_debris", Set.of(Material.ANCIENT_DEBRIS)));
        for (String id : extraOres) {
            Optional<Material> material = MaterialResolver.resolve(id);
            if (material.isPresent()) {
                // Each config ore is its own single-member group named by its key path, e.g.
                // "minecraft:stone" gives "extra:stone". A repeated id adds a second group that
                // never wins a lookup.
                groups.add(ore("extra:" + material.get().getKey().getKey(), Set.of(material.get())));
            } else {
                unknownIdReporter.accept(id);
            }
        }
        return fromGroups(groups);
    }

    /** Indexes explicit groups by material; first group wins on overlap. */
    public static BlockGroups fromGroups(List<BlockGroup> groups) {
        Map<Material, BlockGroup> byMaterial = new EnumMap<>(Material.class);
        for (BlockGroup group : groups) {
            for (Material material : group.members()) {
                // putIfAbsent keeps the earliest group for a material that appears in several
                // groups.
                byMaterial.putIfAbsent(material, group);
            }
        }
        return new BlockGroups(byMaterial);
    }

    private static BlockGroup ore(String id, Set<Material> members) {
        return new BlockGroup(id, GroupKind.ORE, members);
    }

    private static Set<Material> withExtras(Set<Material> base, Collection<String> extras,
                                            Consumer<String> unknownIdReporter) {
        // Copies the tag's values so config logs are never added to the tag's own set.
        Set<Material> result = new HashSet<>(base);
        for (String id : extras) {
            // An unresolved id is reported and skipped, so one bad entry doesn't stop the others
            // loading.
            MaterialResolver.resolve(id).ifPresentOrElse(result::add, () -> unknownIdReporter.accept(id));
        }
        return result;
    }
}
