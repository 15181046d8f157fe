/*
 * Plays out ore vein mining on the test server. The player breaks the first ore of Fixture's coal
 * vein, the server ticks, and the test counts what the listener removed and how much damage the
 * pickaxe took. The vein is five ores, normal and deepslate, linked through edges and corners,
 * with an iron ore touching its first block. So the results show that scanning spans corners,
 * joins both coal kinds in one group and leaves other ores alone.
 */
package dev.melnotix.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melnotix.Fixture;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OreVeinTest {

    @TempDir
    Path dataFolder;

    @Test
    void breakingOneOreMinesTheWholeVeinOfItsGroup() throws Exception {
        Fixture server = Fixture.start(dataFolder);
        ItemStack pickaxe = server.coalVein();
        // Stone is counted first, to show that none of the surrounding stone went with the vein.
        int stone = server.count(Material.STONE);

        assertTrue(server.breakCoal());
        server.server.tick(2);

        assertEquals(0, server.coalOres());
        assertEquals(1, server.count(Material.IRON_ORE));
        assertEquals(stone, server.count(Material.STONE));
        // Five ores gone and 5 damage means one point of damage for each ore broken.
        assertEquals(5, pickaxe.getData(DataComponentTypes.DAMAGE));
    }

    @Test
    void maxBlocksCountsTheBrokenOreAndBlocksPerTickPacesTheRest() throws Exception {
        // The limit of 4 counts the ore the player broke. After one tick the first ore and one
        // paced ore are gone, leaving 3. Ten more ticks stop at the limit, with 1 left.
        Fixture server = Fixture.start(dataFolder, "max-blocks:", "  ores: 4", "blocks-per-tick: 1");
        server.coalVein();
        server.breakCoal();
        server.server.tick(1);
        assertEquals(3, server.coalOres());
        server.server.tick(10);
        assertEquals(1, server.coalOres());
    }

    @Test
    void eachGateLeavesTheVeinStanding() throws Exception {
        // Each entry changes one condition before the break. The vein must keep its other four
        // ores, because only the ore broken by hand goes.
        Map<String, Consumer<Fixture>> gates = Map.of(
                "not sneaking", server -> server.player.setSneaking(false),
                "creative", server -> server.player.setGameMode(GameMode.CREATIVE),
                "toggled off", server -> server.server.dispatchCommand(server.player, "melnotix toggle"),
                "no melnotix.use.ore", server -> server.player.addAttachment(server.plugin, "melnotix.use.ore", false),
                "an axe", server -> server.hold(Material.IRON_AXE),
                "chunk unloaded", server -> server.world.unloadChunk(0, 0));
        for (Map.Entry<String, Consumer<Fixture>> gate : gates.entrySet()) {
            // Each gate gets its own temporary folder, so every server starts from the default
            // config.
            Fixture server = Fixture.start(Files.createTempDirectory(dataFolder, "gate"));
            server.coalVein();
            gate.getValue().accept(server);
            server.breakCoal();
            server.server.tick(5);
            assertEquals(4, server.coalOres(), gate.getKey());
        }
        // The world is named world, so the disabled-worlds entry matches it in capitals.
        Fixture server = Fixture.start(dataFolder, "disabled-worlds: [WORLD]");
        server.coalVein();
        server.breakCoal();
        server.server.tick(5);
        assertEquals(4, server.coalOres(), "disabled world");

        server = Fixture.start(Files.createTempDirectory(dataFolder, "cancelled"));
        // Cancels only the break at y 61, the player's own. All 5 ores remaining shows that no
        // vein is mined when the first break is cancelled.
        server.server.getPluginManager().registerEvents(new Listener() {
            // Guards the first ore alone, as a protected spot would be.
            @EventHandler
            void protect(BlockBreakEvent event) {
                event.setCancelled(event.getBlock().getY() == 61);
            }
        }, server.plugin);
        server.coalVein();
        server.breakCoal();
        server.server.tick(5);
        assertEquals(5, server.coalOres(), "break cancelled by another plugin");
    }

    @Test
    void theToolIsSparedWithProtectToolAndWornOutWithout() throws Exception {
        Fixture server = Fixture.start(dataFolder);
        ItemStack pickaxe = server.coalVein();
        // At 247 of 250 damage the pickaxe has 3 uses left. protect-tool stops one use short: two
        // ores go, leaving 3 ores and damage 249. Without it a third ore goes, damage reaches 250
        // and the hand is emptied.
        pickaxe.setData(DataComponentTypes.DAMAGE, 247);
        server.breakCoal();
        server.server.tick(5);
        assertEquals(3, server.coalOres());
        assertEquals(249, pickaxe.getData(DataComponentTypes.DAMAGE));

        server = Fixture.start(dataFolder, "protect-tool: false");
        server.coalVein().setData(DataComponentTypes.DAMAGE, 247);
        server.breakCoal();
        server.server.tick(5);
        assertEquals(2, server.coalOres());
        assertTrue(server.player.getInventory().getItemInMainHand().isEmpty());
    }

    @Test
    void switchingTheHeldSlotStopsTheVein() throws Exception {
        Fixture server = Fixture.start(dataFolder, "blocks-per-tick: 1");
        server.coalVein();
        server.breakCoal();
        server.server.tick(1);
        // After one tick 2 of 5 ores are gone. The same kind of pickaxe in another slot does not
        // let the vein go on.
        server.player.getInventory().setHeldItemSlot(1);
        server.hold(Material.IRON_PICKAXE);
        server.server.tick(5);
        assertEquals(3, server.coalOres());
    }

    @Test
    void anExtraOreVeinMinesAsItsOwnGroup() throws Exception {
        Fixture server = Fixture.start(dataFolder, "extra-ores: ['minecraft:raw_iron_block']");
        server.coalVein();
        // Two raw iron blocks joined by an edge, one beneath the vein's first coal ore. Mining one
        // takes the other, and all five coal ores stay, so the extra ore forms a group of its own.
        server.at(0, 60, 0).setType(Material.RAW_IRON_BLOCK);
        server.at(1, 60, 1).setType(Material.RAW_IRON_BLOCK);
        server.breakAt(0, 60, 0);
        server.server.tick(2);
        assertEquals(0, server.count(Material.RAW_IRON_BLOCK));
        assertEquals(5, server.coalOres());
    }
}
