/*
 * Reacts to a player breaking a block by mining the rest of its connected group. onBlockBreak runs
 * cheap per-player gates in canStart, looks up the block's group, checks the per-kind permission
 * and tool, then scans the connected vein outward from the broken block. The remaining blocks go
 * to a VeinBreakTask guarded by the player's BreakSessions entry. For trees, the task's completion
 * callback hands the broken logs plus the origin to TreeFinisher.
 */
package dev.melnotix.listener;

import dev.melnotix.PlayerSettings;
import dev.melnotix.MelnotixPlugin;
import dev.melnotix.breaker.BreakSessions;
import dev.melnotix.breaker.VeinBreakTask;
import dev.melnotix.config.PluginConfig;
import dev.melnotix.group.BlockGroup;
import dev.melnotix.group.GroupKind;
import dev.melnotix.group.ToolRules;
import dev.melnotix.scan.Pos;
import dev.melnotix.scan.VeinScanner;
import dev.melnotix.tree.TreeFinisher;
import dev.melnotix.tree.TreeRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/** Glue: check cheap gates, resolve the group, scan, hand off to a VeinBreakTask (+ TreeFinisher for trees). */
public final class BlockBreakListener implements Listener {

    /**
     * Supplies the live PluginConfig and BlockGroups, read afresh on each event, and is the owner
     * that tasks are scheduled under.
     */
    private final MelnotixPlugin plugin;
    /**
     * Per-player session state: checked in canStart and claimed in startTask, so a player runs one
     * vein task at a time.
     */
    private final BreakSessions sessions;
    private final PlayerSettings settings;
    /**
     * A single finisher, shared by every tree task this listener starts.
     */
    private final TreeFinisher treeFinisher;

    public BlockBreakListener(MelnotixPlugin plugin, BreakSessions sessions, PlayerSettings settings) {
        this.plugin = plugin;
        this.sessions = sessions;
        this.settings = settings;
        this.treeFinisher = new TreeFinisher(plugin);
    }

    /**
     * MONITOR priority with ignoreCancelled means the vein is mined only after every other handler
     * has let the break stand.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block origin = event.getBlock();
        PluginConfig config = plugin.pluginConfig();

        // The gates that need no block lookups run first, so most breaks return here cheaply.
        if (!canStart(player, origin, config)) {
            return;
        }
        BlockGroup group = plugin.blockGroups().groupOf(origin.getType()).orElse(null);
        // Permission is per kind: melnotix.use.tree or melnotix.use.ore.
        if (group == null
                || !player.hasPermission("melnotix.use." + group.kind().name().toLowerCase(Locale.ROOT))
                || !ToolRules.canVeinBreak(group.kind(), origin, player.getInventory().getItemInMainHand())) {
            return;
        }

        World world = origin.getWorld();
        Pos start = new Pos(origin.getX(), origin.getY(), origin.getZ());
        // The limit counts the origin too, because scan returns the origin as its first entry;
        // VeinScanner rejects a limit below 1 with IllegalArgumentException.
        int limit = group.kind() == GroupKind.TREE ? config.maxLogs() : config.maxOres();
        // Trees keep to the species of the mined log.
        Predicate<Material> matches = veinMatcher(group, origin.getType());
        // Positions outside the build height or in unloaded chunks are never tested or expanded,
        // so the search stays within loaded terrain.
        List<Pos> vein = VeinScanner.scan(start,
                p -> TreeFinisher.isLoaded(world, p) && matches.test(world.getBlockAt(p.x(), p.y(), p.z()).getType()),
                limit);
        // The origin is always entry 0, so a size of 1 means no connected block matched and there
        // is nothing to vein-mine.
        if (vein.size() < 2) {
            return;
        }
        // Only tree groups face this check: a log column with no non-persistent leaf next to any
        // of its logs is not felled.
        if (group.kind() == GroupKind.TREE && config.requireNaturalLeaves()
                && !TreeRules.hasNaturalLeaves(vein, p -> TreeFinisher.isNaturalLeaf(world, p))) {
            return;
        }

        // The origin is dropped from the targets because the event itself breaks it.
        startTask(player, group, matches, origin.getType(), start, vein.subList(1, vein.size()), config);
    }

    /** Trees match only the species of the mined log; other kinds keep their flat group membership. */
    private static Predicate<Material> veinMatcher(BlockGroup group, Material originType) {
        if (group.kind() != GroupKind.TREE) {
            return group::contains;
        }
        // For example, OAK_LOG gives "oak" and STRIPPED_OAK_WOOD also gives "oak", so they match;
        // BIRCH_LOG gives "birch" and does not. An origin id that yields no species matches any
        // member of the group.
        Optional<String> species = TreeRules.speciesOf(originType.getKey().getKey());
        return material -> group.contains(material)
                && (species.isEmpty() || species.equals(TreeRules.speciesOf(material.getKey().getKey())));
    }

    /**
     * Returns false for creative and spectator players, for players not sneaking when sneaking is
     * required, for players with a task still running, in disabled worlds, and for players whose
     * settings turn the feature off.
     */
    private boolean canStart(Player player, Block origin, PluginConfig config) {
        GameMode gameMode = player.getGameMode();
        if (gameMode != GameMode.SURVIVAL && gameMode != GameMode.ADVENTURE) {
            return false;
        }
        if (config.requireSneak() && !player.isSneaking()) {
            return false;
        }
        if (sessions.isBusy(player.getUniqueId())) {
            return false;
        }
        if (config.isWorldDisabled(origin.getWorld().getName())) {
            return false;
        }
        return settings.isEnabled(player);
    }

    private void startTask(Player player, BlockGroup group, Predicate<Material> matches,
                           Material originType, Pos start, List<Pos> targets, PluginConfig config) {
        // claim the player's session; skip if one is already running
        if (!sessions.start(player.getUniqueId())) {
            return;
        }
        World world = player.getWorld();
        VeinBreakTask task = new VeinBreakTask(player, matches, targets,
                config.blocksPerTick(), config.protectTool(), sessions,
                broken -> {
                    // The callback does nothing for ore groups.
                    if (group.kind() == GroupKind.TREE) {
                        // the origin log was broken by the player, not the task
                        List<Pos> logs = new ArrayList<>(broken);
                        logs.add(start);
                        treeFinisher.finish(world, originType, logs, config);
                    }
                });
        // Starts one tick later and repeats every tick.
        task.runTaskTimer(plugin, 1L, 1L);
    }
}
