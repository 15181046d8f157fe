// Stand-in for Paper's org.bukkit.Tag: the material tags Melnotix reads, worked out from the names.
package org.bukkit;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Each tag here is a fixed set of materials picked by name when the class loads; in Paper, a tag's
 * values come from the server's data and carry a key.
 */
public final class Tag {

    public static final Tag LOGS = of(name -> name.matches(".*_(LOG|WOOD|STEM|HYPHAE)")
            && !name.equals("MUSHROOM_STEM"));
    public static final Tag COAL_ORES = ores("COAL");
    public static final Tag IRON_ORES = ores("IRON");
    public static final Tag COPPER_ORES = ores("COPPER");
    // NETHER_GOLD_ORE ends the same way, and is a gold ore too.
    public static final Tag GOLD_ORES = ores("GOLD");
    public static final Tag REDSTONE_ORES = ores("REDSTONE");
    public static final Tag LAPIS_ORES = ores("LAPIS");
    public static final Tag DIAMOND_ORES = ores("DIAMOND");
    public static final Tag EMERALD_ORES = ores("EMERALD");
    public static final Tag ITEMS_AXES = of(name -> name.endsWith("_AXE"));
    public static final Tag ITEMS_PICKAXES = of(name -> name.endsWith("_PICKAXE"));

    private final Set<Material> values;

    private Tag(Set<Material> values) {
        this.values = Collections.unmodifiableSet(values);
    }

    private static Tag of(Predicate<String> names) {
        return new Tag(Arrays.stream(Material.values()).filter(material -> names.test(material.name()))
                .collect(Collectors.toCollection(() -> EnumSet.noneOf(Material.class))));
    }

    private static Tag ores(String ore) {
        return of(name -> name.endsWith(ore + "_ORE"));
    }

    public Set<Material> getValues() {
        return values;
    }

    public boolean isTagged(Material material) {
        return values.contains(material);
    }
}
