/*
 * Tidies up after a tree has been felled. It can replant saplings where the trunk stood and, after
 * a short delay, break nearby leaves that are left without support. finish is the entry point:
 * replanting happens at once, while leaf clearing is scheduled LEAF_SETTLE_TICKS later,
 * flood-filled from the broken logs, and spread over ticks by a repeating task. isLoaded and
 * isNaturalLeaf are also used by the break listener's scans.
 */
package dev.melnotix.tree;

import dev.melnotix.config.PluginConfig;
import dev.melnotix.group.MaterialResolver;
import dev.melnotix.scan.Pos;
import dev.melnotix.scan.VeinScanner;

import java.util.Collection;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class TreeFinisher {

    // ticks to wait before checking leaves for decay
    private static final long LEAF_SETTLE_TICKS = 12L;
    // how far the leaf flood reaches from the broken logs
    private static final int LEAF_DECAY_DISTANCE = 7;

    private final Plugin plugin;

    public TreeFinisher(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Does nothing for an empty collection, so no task is scheduled.
     */
    public void finish(World world, Material logType, Collection<Pos> brokenLogs, PluginConfig config) {
        if (brokenLogs.isEmpty()) {
            return;
        }
        if (config.replant()) {
            replant(world, logType, brokenLogs);
        }
        if (config.breakLeaves()) {
            // Copied so the delayed task sees the logs as they are now, whatever the caller later
            // does to its collection.
            List<Pos> logs = List.copyOf(brokenLogs);
            plugin.getServer().getScheduler().runTaskLater(plugin,
                    () -> breakDecayingLeaves(world, logs, config.maxLeaves(), config.leavesPerTick()),
                    LEAF_SETTLE_TICKS);
        }
    }

    private void replant(World world, Material logType, Collection<Pos> brokenLogs) {
        // For example, OAK_LOG gives "oak_sapling" and CRIMSON_STEM gives "crimson_fungus". An id
        // with no species, or one that resolves to no block material, leaves the tree unplanted.
        BlockData sapling = TreeRules.saplingFor(logType.getKey().getKey())
                .flatMap(MaterialResolver::resolve)
                .filter(Material::isBlock)
                .map(Material::createBlockData)
                .orElse(null);
        if (sapling == null) {
            return;
        }
        // For example, logs at y 64, 64, 65 and 70 give two replant spots, both at y 64.
        for (Pos pos : TreeRules.trunkBase(brokenLogs)) {
            if (!isLoaded(world, pos)) {
                continue;
            }
            Block block = blockAt(world, pos);
            // only plant into air where the sapling can be placed
            if (block.getType().isAir() && block.canPlace(sapling)) {
                block.setBlockData(sapling);
            }
        }
    }

    private void breakDecayingLeaves(World world, List<Pos> logs, int maxLeaves, int leavesPerTick) {
        // Collects only face-adjacent non-persistent leaves within 7 steps of a broken log, at
        // most maxLeaves of them, nearest first.
        List<Pos> leaves = VeinScanner.flood(logs, p -> isNaturalLeaf(world, p),
                maxLeaves, LEAF_DECAY_DISTANCE);
        if (leaves.isEmpty()) {
            return;
        }
        new BukkitRunnable() {
            // Kept across runs so each tick continues where the last one stopped. For example, 50
            // leaves at 16 per tick are broken as 16, 16, 16 and 2, and the task cancels itself on
            // the fourth run.
            private int index;

            @Override
            public void run() {
                int end = Math.min(index + leavesPerTick, leaves.size());
                while (index < end) {
                    breakIfDecaying(world, leaves.get(index));
                    index++;
                }
                if (index >= leaves.size()) {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    private static void breakIfDecaying(World world, Pos pos) {
        // Re-checked here because the chunk may have unloaded since the flood.
        if (!isLoaded(world, pos)) {
            return;
        }
        Block block = blockAt(world, pos);
        // A leaf still within range of some log keeps a distance below the maximum and is left
        // standing; breakNaturally drops its items.
        if (block.getBlockData() instanceof Leaves leaves
                && !leaves.isPersistent()
                && leaves.getDistance() >= leaves.getMaximumDistance()) {
            block.breakNaturally();
        }
    }

    public static boolean isNaturalLeaf(World world, Pos pos) {
        if (!isLoaded(world, pos)) {
            return false;
        }
        return blockAt(world, pos).getBlockData() instanceof Leaves leaves && !leaves.isPersistent();
    }

    public static boolean isLoaded(World world, Pos pos) {
        // Chunk coordinates are block coordinates shifted right by 4, which floors negatives: an x
        // of -1 is chunk -1 and an x of 17 is chunk 1.
        return pos.y() >= world.getMinHeight()
                && pos.y() < world.getMaxHeight()
                && world.isChunkLoaded(pos.x() >> 4, pos.z() >> 4);
    }

    private static Block blockAt(World world, Pos pos) {
        return world.getBlockAt(pos.x(), pos.y(), pos.z());
    }
}
