// Stand-in for Paper's org.bukkit.block.Block: one spot of a stand-in world and the data it holds.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.inventory.ItemStack;

public final class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private BlockData data = Material.AIR.createBlockData();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return data.getMaterial();
    }

    public void setType(Material type) {
        data = type.createBlockData();
    }

    /** Leaves are read with their distance to the nearest log, as the game keeps it. */
    public BlockData getBlockData() {
        return data instanceof Leaves leaves
                ? new Leaves(leaves.getMaterial(), leaves.isPersistent(), logDistance())
                : data;
    }

    public void setBlockData(BlockData data) {
        this.data = data;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public void breakNaturally() {
        setType(Material.AIR);
    }

    /** Whatever stands on a block, as saplings do. */
    public boolean canPlace(BlockData data) {
        return !world.getBlockAt(x, y - 1, z).getType().isAir();
    }

    /** Pickaxes for stone, raw iron, debris and ores; axes for logs. */
    public boolean isPreferredTool(ItemStack tool) {
        Material type = getType();
        if (Tag.ITEMS_PICKAXES.isTagged(tool.getType()))
            return type == Material.STONE || type == Material.RAW_IRON_BLOCK || type == Material.ANCIENT_DEBRIS
                    || type.name().endsWith("_ORE");
        return Tag.ITEMS_AXES.isTagged(tool.getType()) && Tag.LOGS.isTagged(type);
    }

    /** 1 beside a log, else one more than the nearest face-connected leaf, at most the maximum. */
    private int logDistance() {
        Set<Block> seen = new HashSet<>(List.of(this));
        List<Block> ring = List.of(this);
        for (int distance = 1; distance < Leaves.MAXIMUM_DISTANCE; distance++) {
            List<Block> next = new ArrayList<>();
            for (Block leaf : ring) {
                for (Block side : leaf.faces()) {
                    if (Tag.LOGS.isTagged(side.getType())) return distance;
                    if (side.data instanceof Leaves && seen.add(side)) next.add(side);
                }
            }
            ring = next;
        }
        return Leaves.MAXIMUM_DISTANCE;
    }

    private List<Block> faces() {
        return List.of(world.getBlockAt(x + 1, y, z), world.getBlockAt(x - 1, y, z),
                world.getBlockAt(x, y + 1, z), world.getBlockAt(x, y - 1, z),
                world.getBlockAt(x, y, z + 1), world.getBlockAt(x, y, z - 1));
    }
}
