// Stand-in for Paper's org.bukkit.plugin.java.JavaPlugin: name, data folder, config.yml, logs and commands.
package org.bukkit.plugin.java;

import io.papermc.paper.command.brigadier.BasicCommand;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    private String name;
    private Server server;
    private File dataFolder;
    private ConfigurationSection config;

    /** Stand-in only: what the server hands a plugin it loads, before enabling it. */
    public final void init(String name, Server server, File dataFolder) {
        this.name = name;
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public org.slf4j.Logger getSLF4JLogger() {
        return LoggerFactory.getLogger(name);
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File file = configFile();
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        // Without a config.yml resource, the stream is null and the copy throws a
        // NullPointerException, where Paper throws an IllegalArgumentException for the missing
        // resource.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        // A missing or unreadable file throws here, while Paper reads a missing file as empty,
        // logs other failures and sets the jar's config.yml as defaults.
        try (Reader reader = Files.newBufferedReader(configFile().toPath())) {
            Map<?, ?> values = new Yaml().load(reader);
            config = new ConfigurationSection(values == null ? Map.of() : values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void registerCommand(String label, String description, Collection<String> aliases, BasicCommand command) {
        server.registerCommand(label, aliases, command);
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }
}
