// Stand-in for Paper's org.bukkit.Material: the blocks and items that Melnotix and its tests name.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, RAW_IRON_BLOCK, MUSHROOM_STEM,
    OAK_LOG, OAK_WOOD, STRIPPED_OAK_LOG, STRIPPED_OAK_WOOD, OAK_LEAVES, OAK_PLANKS, OAK_SAPLING,
    BIRCH_LOG, BIRCH_WOOD, STRIPPED_BIRCH_LOG, STRIPPED_BIRCH_WOOD, BIRCH_LEAVES, BIRCH_PLANKS, BIRCH_SAPLING,
    CHERRY_LOG, CHERRY_WOOD, STRIPPED_CHERRY_LOG, STRIPPED_CHERRY_WOOD, CHERRY_LEAVES, CHERRY_PLANKS,
    CHERRY_SAPLING,
    MANGROVE_LOG, MANGROVE_WOOD, STRIPPED_MANGROVE_LOG, STRIPPED_MANGROVE_WOOD, MANGROVE_LEAVES, MANGROVE_PLANKS,
    MANGROVE_PROPAGULE,
    CRIMSON_STEM, CRIMSON_HYPHAE, STRIPPED_CRIMSON_STEM, STRIPPED_CRIMSON_HYPHAE, CRIMSON_FUNGUS,
    WARPED_STEM, WARPED_HYPHAE, STRIPPED_WARPED_STEM, STRIPPED_WARPED_HYPHAE, WARPED_FUNGUS,
    COAL_ORE, DEEPSLATE_COAL_ORE, IRON_ORE, DEEPSLATE_IRON_ORE, COPPER_ORE, DEEPSLATE_COPPER_ORE,
    GOLD_ORE, DEEPSLATE_GOLD_ORE, REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE, LAPIS_ORE, DEEPSLATE_LAPIS_ORE,
    DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, EMERALD_ORE, DEEPSLATE_EMERALD_ORE,
    NETHER_GOLD_ORE, NETHER_QUARTZ_ORE, ANCIENT_DEBRIS,
    WOODEN_PICKAXE, WOODEN_AXE, STONE_PICKAXE, STONE_AXE, IRON_PICKAXE, IRON_AXE,
    GOLDEN_PICKAXE, GOLDEN_AXE, DIAMOND_PICKAXE, DIAMOND_AXE, NETHERITE_PICKAXE, NETHERITE_AXE,
    DIAMOND_SHOVEL, STICK;

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** Tools and sticks are items only; everything else here can be placed. */
    public boolean isBlock() {
        return this != STICK && getMaxDurability() == 0;
    }

    /** Uses of a tool by its tier, 0 for what isn't a tool. */
    public short getMaxDurability() {
        if (!name().matches(".*_(PICKAXE|AXE|SHOVEL)")) return 0;
        return switch (name().substring(0, name().indexOf('_'))) {
            case "WOODEN" -> 59;
            case "STONE" -> 131;
            case "IRON" -> 250;
            case "GOLDEN" -> 32;
            case "DIAMOND" -> 1561;
            default -> 2031;
        };
    }

    public BlockData createBlockData() {
        // Only leaves get a subtype here; Bukkit gives other blocks their own data kinds, such as
        // Orientable for logs.
        return name().endsWith("_LEAVES") ? new Leaves(this, false, Leaves.MAXIMUM_DISTANCE) : new BlockData(this);
    }
}
