/*
 * Loads the config, builds the block groups and registers the block-break listener and the
 * /melnotix command (alias "um") when the plugin is enabled. The listener and the command share
 * one PlayerSettings instance, so a player's toggle is seen by the listener. Config and groups sit
 * in volatile fields that reload() replaces together, and other classes read them through
 * pluginConfig() and blockGroups(). On disable, all vein-break session state is dropped.
 */
package dev.melnotix;

import dev.melnotix.breaker.BreakSessions;
import dev.melnotix.command.MelnotixCommand;
import dev.melnotix.config.PluginConfig;
import dev.melnotix.group.BlockGroups;
import dev.melnotix.listener.BlockBreakListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

public final class MelnotixPlugin extends JavaPlugin {

    private final BreakSessions sessions = new BreakSessions();
    private volatile PluginConfig config;
    private volatile BlockGroups groups;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Warnings about clamped config values go to the server log at startup; after /melnotix
        // reload they go to the sender instead.
        reload().forEach(getLogger()::warning);
        PlayerSettings settings = new PlayerSettings(this);

        getServer().getPluginManager().registerEvents(new BlockBreakListener(this, sessions, settings), this);
        registerCommand("melnotix", "Toggle vein mining or reload the config",
                List.of("um"), new MelnotixCommand(this, settings));
        warnIfDatapackEnabled();
    }

    @Override
    public void onDisable() {
        // Clears both the active and the breaking sets so no player stays marked as busy after the
        // plugin is disabled.
        sessions.clear();
    }

    /** Reloads the config from disk and rebuilds the block groups, reporting any per-key warnings. */
    public List<String> reload() {
        reloadConfig();
        List<String> warnings = new ArrayList<>();
        PluginConfig newConfig = PluginConfig.from(getConfig(), warnings);
        // Names in the extra-logs and extra-ores lists that this server version doesn't know are
        // only logged at debug level and left out of the groups.
        BlockGroups newGroups = BlockGroups.create(newConfig.extraLogs(), newConfig.extraOres(),
                id -> getSLF4JLogger().debug(
                        "Skipping unknown block id '{}' (not in this Minecraft version)", id));
        // The new config and groups are both fully built before either field is replaced, so an
        // exception while parsing or building leaves the previous pair in place.
        this.config = newConfig;
        this.groups = newGroups;
        return warnings;
    }

    public PluginConfig pluginConfig() {
        return config;
    }

    public BlockGroups blockGroups() {
        return groups;
    }

    private void warnIfDatapackEnabled() {
        // Any enabled pack whose name contains "melnotix" in any letter case triggers the warning.
        boolean datapackEnabled = getServer().getDatapackManager().getEnabledPacks().stream()
                .anyMatch(pack -> pack.getName().toLowerCase(Locale.ROOT).contains("melnotix"));
        if (datapackEnabled)
            getLogger().warning("The Melnotix datapack is also enabled. Use either the plugin or "
                    + "the datapack, not both, or veins will be broken twice.");
    }
}
