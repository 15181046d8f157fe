package dev.melnotix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/** A stand-in server with Melnotix loaded, one world, and a sneaking survival player in it. */
public final class Fixture {

    public final Server server;
    public final MelnotixPlugin plugin;
    public final World world;
    public final Player player;

    public Fixture(Server server, JavaPlugin plugin) {
        this.server = server;
        this.plugin = (MelnotixPlugin) plugin;
        this.world = server.createWorld("world");
        this.player = server.addPlayer("Alex", new Location(world, 8, 64, 8));
        player.setSneaking(true);
    }

    /** Loads the plugin from {@code dataFolder}, whose config.yml holds {@code config} when given. */
    public static Fixture start(Path dataFolder, String... config) throws IOException {
        if (config.length > 0) Files.write(dataFolder.resolve("config.yml"), List.of(config));
        Server server = new Server();
        return new Fixture(server, server.loadPlugin(dataFolder.toFile()));
    }

    public Block at(int... xyz) {
        return world.getBlockAt(xyz[0], xyz[1], xyz[2]);
    }

    public ItemStack hold(Material tool) {
        ItemStack item = new ItemStack(tool);
        player.getInventory().setItemInMainHand(item);
        return item;
    }

    public boolean breakAt(int... xyz) {
        return player.breakBlock(at(xyz));
    }

    /**
     * Five coal and deepslate coal ores joined through edges and corners in stone, an iron ore on
     * top, and an iron pickaxe in the player's hand, which it returns.
     */
    public ItemStack coalVein() {
        for (int x = 0; x < 6; x++)
            for (int y = 60; y < 66; y++)
                for (int z = 0; z < 6; z++) at(x, y, z).setType(Material.STONE);
        at(1, 61, 1).setType(Material.COAL_ORE);
        at(2, 62, 2).setType(Material.DEEPSLATE_COAL_ORE);
        at(3, 62, 2).setType(Material.COAL_ORE);
        at(4, 63, 3).setType(Material.DEEPSLATE_COAL_ORE);
        at(4, 64, 4).setType(Material.COAL_ORE);
        at(1, 62, 1).setType(Material.IRON_ORE);
        return hold(Material.IRON_PICKAXE);
    }

    /** The player breaks the coal vein's first ore. */
    public boolean breakCoal() {
        return breakAt(1, 61, 1);
    }

    /**
     * A tree on dirt: {@code logs} from y 61 up at x, z, and a crown of natural {@code leaves} around
     * the top log and above it.
     */
    public void tree(int x, int z, Material leaves, Material... logs) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) at(x + dx, 60, z + dz).setType(Material.DIRT);
        int top = 60 + logs.length;
        for (int y = top; y <= top + 1; y++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) at(x + dx, y, z + dz).setType(leaves);
        for (int i = 0; i < logs.length; i++) at(x, 61 + i, z).setType(logs[i]);
    }

    /** How many blocks of {@code type} stand near the player. */
    public int count(Material type) {
        return count(block -> block.getType() == type);
    }

    /** How many blocks near the player pass {@code which}. */
    public int count(Predicate<Block> which) {
        int count = 0;
        for (int x = -2; x < 24; x++)
            for (int y = 56; y < 72; y++)
                for (int z = -2; z < 24; z++)
                    if (which.test(at(x, y, z))) count++;
        return count;
    }

    public int coalOres() {
        return count(block -> Tag.COAL_ORES.isTagged(block.getType()));
    }

    /** Leaves that grew there rather than being placed, so they may decay. */
    public int naturalLeaves() {
        return count(block -> block.getBlockData() instanceof Leaves leaves && !leaves.isPersistent());
    }

    public static String text(Component message) {
        return ((TextComponent) message).content();
    }
}
