package dev.melnotix.tree;

import dev.melnotix.scan.Pos;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Pure tree semantics — which logs belong to a species, the natural-leaf check,
 * what saplings to plant. The species is the log id with the stripped prefix
 * and the log suffix dropped.
 */
public final class TreeRules {

    private static final String STRIPPED_PREFIX = "stripped_";
    /** Wood, stems (nether species), and their hyphae kin — the first match wins. */
    private static final String[] LOG_SUFFIXES = {"_log", "_wood", "_stem", "_hyphae"};

    private TreeRules() {
    }

    /**
     * Whether any log has a natural (non-persistent) leaf among its
     * 26 neighbours, as judged by {@code isNaturalLeaf}.
     */
    public static boolean hasNaturalLeaves(Collection<Pos> logs, Predicate<Pos> isNaturalLeaf) {
        // Stops at the first natural leaf found.
        for (Pos log : logs) {
            for (Pos neighbor : log.cubeNeighbors()) {
                if (isNaturalLeaf.test(neighbor)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The species key of a log material id, or empty for ids that don't follow
     * the log naming rules.
     */
    public static Optional<String> speciesOf(String logId) {
        // The stripped prefix is dropped first, so stripped_oak_log and oak_log both give "oak".
        String species = logId.startsWith(STRIPPED_PREFIX)
                ? logId.substring(STRIPPED_PREFIX.length())
                : logId;
        // The first suffix that matches is the one removed.
        for (String suffix : LOG_SUFFIXES) {
            if (species.endsWith(suffix)) {
                String base = species.substring(0, species.length() - suffix.length());
                // A bare suffix such as "_log" has no species.
                return base.isEmpty() ? Optional.empty() : Optional.of(base);
            }
        }
        return Optional.empty();
    }

    /**
     * The id of the sapling a broken tree can reseed with, or empty when the
     * log has no species. The nether species plant fungi, and mangrove plants
     * a propagule.
     */
    public static Optional<String> saplingFor(String logId) {
        // Examples: cherry_log gives cherry_sapling, warped_stem gives warped_fungus,
        // mangrove_wood gives mangrove_propagule.
        return speciesOf(logId).map(species -> switch (species) {
            case "warped", "crimson" -> species + "_fungus";
            case "mangrove" -> "mangrove_propagule";
            default -> species + "_sapling";
        });
    }

    /** The replant spots: every log at the vein's lowest y-level. */
    public static Collection<Pos> trunkBase(Collection<Pos> logs) {
        // The fallback applies only to an empty collection, and the result is then empty.
        int minY = logs.stream().mapToInt(Pos::y).min().orElse(Integer.MIN_VALUE);
        return logs.stream().filter(p -> p.y() == minY).toList();
    }
}
