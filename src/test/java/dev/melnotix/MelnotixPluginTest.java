/*
 * Loads the plugin from a fresh temporary data folder and checks what loading does. The default
 * config is copied out, block groups exist and the alias answers. Out-of-range config values and a
 * clashing datapack produce warnings on the Melnotix logger. warningsOnStart captures these by
 * attaching a handler to that logger for the length of one load only. It removes the handler in
 * finally, so a failed load leaves it collecting no messages for later tests.
 */
package dev.melnotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.papermc.paper.datapack.Datapack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MelnotixPluginTest {

    @TempDir
    Path dataFolder;

    @Test
    void startWritesTheDefaultConfigBuildsTheGroupsAndRegistersTheAlias() throws Exception {
        Fixture server = Fixture.start(dataFolder);
        // The written file must equal the bundled config.yml resource exactly, comments and
        // spacing included.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()),
                Files.readString(dataFolder.resolve("config.yml")));
        assertTrue(server.plugin.blockGroups().groupOf(Material.DEEPSLATE_COAL_ORE).isPresent());
        // The alias matches regardless of case: it answers as um elsewhere and as UM here.
        assertTrue(server.server.dispatchCommand(server.player, "UM"));
    }

    @Test
    void clampedValuesAndAMelnotixDatapackAreLoggedAsWarnings() throws Exception {
        Files.writeString(dataFolder.resolve("config.yml"), "max-blocks:\n  logs: 5000\n");
        // 5000 is above the 1024 ceiling, so the warning names the range and the value used. A
        // datapack named vanilla adds no warning.
        assertEquals(List.of("'max-blocks.logs' must be between 1 and 1024, using 1024"), warningsOnStart("vanilla"));
        assertEquals(1024, Fixture.start(dataFolder).plugin.pluginConfig().maxLogs());

        Files.writeString(dataFolder.resolve("config.yml"), "");
        // The empty config adds no clamp warning. The pack is caught although melnotix sits
        // mid-name and in capitals.
        List<String> warnings = warningsOnStart("My-MELNOTIX-pack");
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).startsWith("The Melnotix datapack is also enabled."));
    }

    private List<String> warningsOnStart(String datapack) {
        List<String> warnings = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger("Melnotix");
        logger.addHandler(handler);
        try {
            Server server = new Server();
            // The pack is enabled before loadPlugin, because the check runs while the plugin
            // loads.
            server.getDatapackManager().getEnabledPacks().add(new Datapack(datapack));
            server.loadPlugin(dataFolder.toFile());
        } finally {
            logger.removeHandler(handler);
        }
        return warnings;
    }
}
