// Stand-in for Paper's org.bukkit.World: blocks in a map, every chunk loaded unless unloaded.
package org.bukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;

public final class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final Set<List<Integer>> unloadedChunks = new HashSet<>();
    private final WorldBorder border = new WorldBorder();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The one block at this spot; AIR until set. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), spot -> new Block(this, x, y, z));
    }

    /**
     * The height range is fixed at the overworld's default for every world, while Paper reads each
     * world's range from its dimension.
     */
    public int getMinHeight() {
        return -64;
    }

    public int getMaxHeight() {
        return 320;
    }

    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return !unloadedChunks.contains(List.of(chunkX, chunkZ));
    }

    public void unloadChunk(int chunkX, int chunkZ) {
        unloadedChunks.add(List.of(chunkX, chunkZ));
    }

    public WorldBorder getWorldBorder() {
        return border;
    }
}
