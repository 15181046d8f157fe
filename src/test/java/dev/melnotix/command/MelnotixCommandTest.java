/*
 * Drives the melnotix command through the server's dispatcher and completion, then reads back the
 * coloured messages that each sender received. The tests cover toggling per player, the usage
 * reply to an unknown subcommand and the permission on reload. They also check that a reload
 * re-reads config.yml into pluginConfig and blockGroups.
 */
package dev.melnotix.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melnotix.Fixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MelnotixCommandTest {

    @TempDir
    Path dataFolder;

    @Test
    void toggleFlipsThePlayersSettingAndOnlyPlayersMayToggle() throws Exception {
        Fixture server = Fixture.start(dataFolder);
        CommandSender console = server.server.getConsoleSender();
        server.server.dispatchCommand(server.player, "melnotix toggle");
        // A bare command toggles too, by alias or in any case, so the first three calls give
        // disabled, enabled, disabled. Only the unknown word dig gets the usage line, and the
        // console's TOGGLE shows the subcommand ignores case.
        server.server.dispatchCommand(server.player, "um");
        server.server.dispatchCommand(server.player, "Melnotix");
        server.server.dispatchCommand(server.player, "melnotix dig");
        server.server.dispatchCommand(console, "melnotix TOGGLE");

        assertMessages(server.player, "Melnotix disabled.", NamedTextColor.YELLOW,
                "Melnotix enabled.", NamedTextColor.GREEN, "Melnotix disabled.", NamedTextColor.YELLOW,
                "Usage: /melnotix [toggle|reload]", NamedTextColor.RED);
        assertMessages(console, "Only players can toggle vein mining.", NamedTextColor.RED);
    }

    @Test
    void reloadNeedsItsPermissionAndAppliesTheEditedConfig() throws Exception {
        Fixture server = Fixture.start(dataFolder);
        server.server.dispatchCommand(server.player, "melnotix reload");
        assertMessages(server.player, "You do not have permission to do that.", NamedTextColor.RED);

        // A zero limit, a namespaced id, a bare id and a world name in capitals. They show that
        // reload clamps 0 up to 1, resolves both id forms and matches world names regardless of
        // case.
        Files.writeString(dataFolder.resolve("config.yml"), String.join("\n", "max-blocks:", "  ores: 0",
                "extra-logs: [minecraft:mushroom_stem]", "extra-ores: [raw_iron_block]", "disabled-worlds: [Nether]"));
        // Op grants the reload permission here. The refused first try stays in the message list,
        // which is why the next assertion repeats it.
        server.player.setOp(true);
        assertTrue(server.server.dispatchCommand(server.player, "melnotix reload"));

        assertMessages(server.player, "You do not have permission to do that.", NamedTextColor.RED,
                "Melnotix config reloaded.", NamedTextColor.GREEN,
                "'max-blocks.ores' must be between 1 and 1024, using 1", NamedTextColor.YELLOW);
        assertEquals(1, server.plugin.pluginConfig().maxOres());
        assertTrue(server.plugin.pluginConfig().isWorldDisabled("nether"));
        assertTrue(server.plugin.blockGroups().groupOf(Material.MUSHROOM_STEM).isPresent());
        assertTrue(server.plugin.blockGroups().groupOf(Material.RAW_IRON_BLOCK).isPresent());
    }

    @Test
    void completionOffersReloadOnlyToThoseAllowed() throws Exception {
        Fixture server = Fixture.start(dataFolder);
        // Without op only toggle is offered, and with op reload follows it. The prefix R narrows
        // to reload regardless of case, and nothing is offered after a complete subcommand.
        assertEquals(List.of("toggle"), server.server.suggest(server.player, "melnotix "));
        server.player.setOp(true);
        assertEquals(List.of("toggle", "reload"), server.server.suggest(server.player, "melnotix "));
        assertEquals(List.of("reload"), server.server.suggest(server.player, "um R"));
        assertEquals(List.of(), server.server.suggest(server.player, "melnotix toggle "));
    }

    /** The sender received exactly these texts, each in the colour after it. */
    private static void assertMessages(CommandSender sender, Object... textsAndColors) {
        List<Component> messages = sender.messages();
        // The arguments alternate text and colour, so half their count is the number of messages
        // expected.
        assertEquals(textsAndColors.length / 2, messages.size());
        for (int i = 0; i < messages.size(); i++) {
            // Message i pairs with entries 2i and 2i+1; for example, the second message pairs with
            // entries 2 and 3.
            assertEquals(textsAndColors[2 * i], Fixture.text(messages.get(i)));
            assertEquals(textsAndColors[2 * i + 1], messages.get(i).color());
        }
    }
}
