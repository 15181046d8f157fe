package dev.melnotix.group;

import io.papermc.paper.datacomponent.DataComponentTypes;

import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** Per-kind tool gating for vein-mining, plus the shared remaining-durability read. */
public final class ToolRules {

    private ToolRules() {
    }

    /**
     * Whether {@code tool} may vein-mine {@code block} within {@code kind}.
     * {@link GroupKind#ORE} requires the tool to be a pickaxe and the block's
     * preferred tool. {@link GroupKind#TREE} takes the axe tag alone.
     */
    public static boolean canVeinBreak(GroupKind kind, Block block, ItemStack tool) {
        // A null or empty main hand never vein-mines.
        if (tool == null || tool.isEmpty()) {
            return false;
        }
        return switch (kind) {
            case TREE -> Tag.ITEMS_AXES.isTagged(tool.getType());
            // For ores, the pickaxe tag is not enough: the block must also accept this tool as its
            // preferred one.
            case ORE -> Tag.ITEMS_PICKAXES.isTagged(tool.getType()) && block.isPreferredTool(tool);
        };
    }

    /**
     * Remaining uses before {@code tool} breaks: max damage minus current damage.
     * {@link Integer#MAX_VALUE} when the item can't break ({@code MAX_DAMAGE}
     * unset, or unbreakable).
     */
    public static int remainingDurability(ItemStack tool) {
        Integer maxDamage = tool.getData(DataComponentTypes.MAX_DAMAGE);
        // Unbreakable tools count as endless even when MAX_DAMAGE is set.
        if (maxDamage == null || tool.hasData(DataComponentTypes.UNBREAKABLE)) {
            return Integer.MAX_VALUE;
        }
        int damage = tool.getDataOrDefault(DataComponentTypes.DAMAGE, 0);
        // Example: max damage 250 and damage 240 leave 10 uses.
        return maxDamage - damage;
    }
}
