/*
 * Plays through the plugin's main uses on the test server and prints what each one left behind.
 * The sneaking player mines the coal vein with a pickaxe, then fells the oak with an axe, and
 * finally the player toggles and the console reloads. Each break is followed by ticks, because the
 * blocks after the first go over later ticks, as the paced ore test shows. Counting straight after
 * the break would still see most of the vein or tree standing.
 */
package dev.melnotix;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.io.File;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/** Runs Melnotix in the stand-in server: a sneaking player mines a coal vein and fells an oak. */
public final class Example {

    public static void main(String[] args) {
        Server server = new Server();
        Fixture world = new Fixture(server, server.loadPlugin(new File("target/example-server")));
        // The oak stands at 12, 12, clear of the stone box that coalVein fills over x and z 0 to
        // 5.
        world.tree(12, 12, Material.OAK_LEAVES, Material.OAK_LOG, Material.OAK_LOG, Material.OAK_LOG);

        ItemStack pickaxe = world.coalVein();
        world.breakCoal();
        server.tick(5);
        System.out.printf("Coal ores left: %d, iron ores left: %d, pickaxe damage: %d%n",
                world.coalOres(),
                world.count(Material.IRON_ORE), pickaxe.getData(DataComponentTypes.DAMAGE));

        ItemStack axe = world.hold(Material.IRON_AXE);
        System.out.printf("Natural leaves before felling: %d%n", world.naturalLeaves());
        // Breaks the lowest log, at y 61. The base printout shows what took that log's place,
        // which the tree test expects to be a sapling.
        world.breakAt(12, 61, 12);
        server.tick(40);
        System.out.printf("Oak logs left: %d, at the trunk's base: %s, natural leaves left: %d, axe damage: %d%n",
                world.count(Material.OAK_LOG), world.at(12, 61, 12).getType(), world.naturalLeaves(),
                axe.getData(DataComponentTypes.DAMAGE));

        server.dispatchCommand(world.player, "melnotix toggle");
        server.dispatchCommand(server.getConsoleSender(), "melnotix reload");
        // The console prints what it is sent; the player's messages are printed here.
        print(world.player);
    }

    private static void print(CommandSender sender) {
        for (Component message : sender.messages())
            System.out.printf("%s received: %s (%s)%n", sender.getName(), Fixture.text(message), message.color());
    }
}
