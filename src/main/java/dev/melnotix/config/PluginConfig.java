/*
 * Holds every Melnotix setting read from the YAML config as an immutable record. from() reads each
 * key with a default, and each integer is passed through bounded(), which clamps out-of-range
 * values and adds a readable warning to the caller's list. The compact constructor copies the list
 * and set fields, so later changes to the section or to the caller's lists don't affect a built
 * config. Disabled world names are lowercased at parse time and again in isWorldDisabled, which
 * makes the world check case-insensitive.
 */
package dev.melnotix.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;

/** Validated view of Melnotix's YAML config. */
public record PluginConfig(
        int maxLogs,
        int maxOres,
        int blocksPerTick,
        boolean requireSneak,
        boolean protectTool,
        boolean breakLeaves,
        int maxLeaves,
        int leavesPerTick,
        boolean replant,
        boolean requireNaturalLeaves,
        List<String> extraLogs,
        List<String> extraOres,
        /** Lowercase world names where vein mining is disabled entirely. */
        Set<String> disabledWorlds
) {
    /**
     * Upper bounds for the clamped settings: both vein sizes share MAX_VEIN, the two per-tick
     * rates share MAX_PER_TICK, and the leaf count has its own limit.
     */
    static final int MAX_VEIN = 1024;
    static final int MAX_PER_TICK = 256;
    static final int MAX_LEAVES = 2048;

    public PluginConfig {
        extraLogs = List.copyOf(extraLogs);
        extraOres = List.copyOf(extraOres);
        disabledWorlds = Set.copyOf(disabledWorlds);
    }

    public boolean isWorldDisabled(String worldName) {
        // Lowercasing the queried name here matches the lowercasing at parse time, so a world
        // named "World_Nether" matches an entry written as "world_nether".
        return disabledWorlds.contains(worldName.toLowerCase(Locale.ROOT));
    }

    public static PluginConfig from(ConfigurationSection section) {
        // Warnings from this overload go into a throwaway list, so clamping still happens but
        // nothing is reported.
        return from(section, new ArrayList<>());
    }

    /** Parses the config, clamping out-of-range numbers into their allowed range and reporting each one. */
    public static PluginConfig from(ConfigurationSection section, List<String> warnings) {
        return new PluginConfig(
                bounded(section, "max-blocks.logs", 64, 1, MAX_VEIN, warnings),
                bounded(section, "max-blocks.ores", 64, 1, MAX_VEIN, warnings),
                bounded(section, "blocks-per-tick", 16, 1, MAX_PER_TICK, warnings),
                section.getBoolean("require-sneak", true),
                section.getBoolean("protect-tool", true),
                section.getBoolean("tree.break-leaves", true),
                bounded(section, "tree.max-leaves", 512, 1, MAX_LEAVES, warnings),
                bounded(section, "tree.leaves-per-tick", 16, 1, MAX_PER_TICK, warnings),
                section.getBoolean("tree.replant", true),
                section.getBoolean("tree.require-natural-leaves", true),
                section.getStringList("extra-logs"),
                section.getStringList("extra-ores"),
                section.getStringList("disabled-worlds").stream()
                        .map(name -> name.toLowerCase(Locale.ROOT))
                        .collect(Collectors.toSet()));
    }

    private static int bounded(ConfigurationSection section, String path, int def, int min, int max,
                               List<String> warnings) {
        // A missing key gives the default, which lies inside every range used here and so never
        // produces a warning.
        int value = section.getInt(path, def);
        if (value >= min && value <= max) return value;
        // For example, max-blocks.logs set to 2000 becomes min(1024, 2000) = 1024 and then max(1,
        // 1024) = 1024, while a value of 0 becomes max(1, 0) = 1.
        int clamped = Math.max(min, Math.min(max, value));
        // Only out-of-range values add a warning, for example "'max-blocks.logs' must be between 1
        // and 1024, using 1024".
        warnings.add("'%s' must be between %d and %d, using %d".formatted(path, min, max, clamped));
        return clamped;
    }
}
