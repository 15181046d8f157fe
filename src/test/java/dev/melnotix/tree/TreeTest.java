/*
 * Fells trees on the test server and checks which logs and leaves go. The oak trunk mixes log,
 * wood and stripped kinds, which all count as one species. A birch log touching the trunk, and a
 * second birch joined to the oak by one leaf, must both survive. Placed persistent leaves stay,
 * and natural oak leaves go only where no remaining log holds them.
 */
package dev.melnotix.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.melnotix.Fixture;

import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.block.data.type.Leaves;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeTest {

    @TempDir
    Path dataFolder;

    @Test
    void fellsTheSpeciesReplantsAndClearsOnlyLeavesNoLogHolds() throws Exception {
        Fixture server = Fixture.start(dataFolder);
        server.tree(10, 10, Material.OAK_LEAVES,
                Material.OAK_LOG, Material.OAK_WOOD, Material.STRIPPED_OAK_LOG, Material.OAK_LOG);
        server.at(11, 61, 10).setType(Material.BIRCH_LOG);
        server.at(9, 65, 9).setBlockData(placedLeaves());
        // A birch standing beside, its crown joined to the oak's by one leaf.
        server.tree(14, 10, Material.BIRCH_LEAVES,
                Material.BIRCH_LOG, Material.BIRCH_LOG, Material.BIRCH_LOG, Material.BIRCH_LOG);
        // This oak leaf bridges the two crowns. It stays because the birch still stands beside it.
        server.at(12, 65, 10).setType(Material.OAK_LEAVES);
        server.hold(Material.IRON_AXE);

        server.breakAt(10, 62, 10);
        server.server.tick(40);

        assertEquals(0, server.count(block -> Tag.LOGS.isTagged(block.getType())
                && block.getType().name().contains("OAK")));
        assertEquals(5, server.count(Material.BIRCH_LOG));
        // The sapling goes where the lowest log stood, although the break was at y 62.
        assertEquals(Material.OAK_SAPLING, server.at(10, 61, 10).getType());
        // 17 is the birch's 3 by 3 by 2 crown less the block its top log replaced.
        assertEquals(17, server.count(Material.BIRCH_LEAVES));
        assertEquals(Material.OAK_LEAVES, server.at(9, 65, 9).getType());
        assertEquals(Material.OAK_LEAVES, server.at(12, 65, 10).getType());
        assertEquals(Material.AIR, server.at(9, 64, 9).getType());
    }

    @Test
    void logsWithOnlyPersistentLeavesStand() throws Exception {
        Fixture server = Fixture.start(dataFolder);
        for (int y = 61; y <= 63; y++) server.at(10, y, 10).setType(Material.OAK_LOG);
        server.at(10, 64, 10).setBlockData(placedLeaves());
        server.hold(Material.IRON_AXE);
        server.breakAt(10, 61, 10);
        server.server.tick(40);
        // Three logs under only a placed leaf: the broken log goes and the other two stay, so
        // without natural leaves the logs are not felled as a tree.
        assertEquals(2, server.count(Material.OAK_LOG));
    }

    private static Leaves placedLeaves() {
        Leaves leaves = (Leaves) Material.OAK_LEAVES.createBlockData();
        leaves.setPersistent(true);
        return leaves;
    }
}
