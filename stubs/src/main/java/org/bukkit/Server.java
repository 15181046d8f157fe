// Stand-in for Paper's org.bukkit.Server, and the host: it loads the plugin, holds worlds, players and
// commands, and runs ticks.
package org.bukkit;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.datapack.DatapackManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Server {

    private final Map<UUID, Player> players = new HashMap<>();
    private final Map<String, BasicCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final DatapackManager datapackManager = new DatapackManager();

    public Server() {
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the class path, creates its main class and enables it, as Paper does at start. */
    public JavaPlugin loadPlugin(File dataFolder) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            Map<String, Object> description = new Yaml().load(in);
            @SuppressWarnings("unchecked")
            Map<String, Map<String, Object>> permissions =
                    (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
            permissions.forEach((name, permission) -> permissionDefaults.put(name,
                    String.valueOf(permission.get("default")).toLowerCase(Locale.ROOT)));
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                    .getDeclaredConstructor().newInstance();
            plugin.init((String) description.get("name"), this, dataFolder);
            plugin.onEnable();
            return plugin;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plugin", e);
        }
    }

    public World createWorld(String name) {
        return new World(name);
    }

    /** Joins online, in survival, not op, not sneaking, with empty hands. */
    public Player addPlayer(String name, Location at) {
        Player player = new Player(this, name, at);
        players.put(player.getUniqueId(), player);
        return player;
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /** False for an unknown command or a sender without its permission. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        BasicCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null || command.permission() != null && !sender.hasPermission(command.permission()))
            return false;
        command.execute(() -> sender, Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** The command's completions for the words after the label; a trailing space starts an empty word. */
    public List<String> suggest(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        BasicCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of()
                : List.copyOf(command.suggest(() -> sender, Arrays.copyOfRange(words, 1, words.length)));
    }

    /** Stand-in only: a plugin's command under its label and aliases. */
    public void registerCommand(String label, Collection<String> aliases, BasicCommand command) {
        commands.put(label, command);
        aliases.forEach(alias -> commands.put(alias, command));
    }

    /** Stand-in only: what plugin.yml declares for a permission; an undeclared one is op only. */
    public String permissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, "op");
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public DatapackManager getDatapackManager() {
        return datapackManager;
    }
}
