/*
 * Breaks a precomputed list of block positions for one player as a repeating scheduler task,
 * handling at most blocksPerTick positions on each run. The player id, world, held tool type and
 * hotbar slot are captured once at construction, and every tick and every block is checked against
 * them. Each break goes through BreakSessions.guardedBreak so the break event it fires is
 * recognised as part of the vein. finish() runs exactly once; it ends the player's active session,
 * cancels the task and passes the positions that were actually broken to onFinish.
 */
package dev.melnotix.breaker;

import dev.melnotix.group.ToolRules;
import dev.melnotix.scan.Pos;
import dev.melnotix.tree.TreeFinisher;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Breaks a vein of blocks for a player, spread over several ticks.
 *
 * <p>For every target it re-validates that the block is still the expected material, that the player
 * is still online, in the same world and close to it, and that the original tool is still in its slot.
 */
public final class VeinBreakTask extends BukkitRunnable {

    /**
     * With protectTool on, a break is attempted only while remaining durability is above this
     * value: a tool with 2 left can be used, and one with 1 left stops the task.
     */
    private static final int MIN_REMAINING_DURABILITY = 1;
    /**
     * Squared distance limit, equal to 64 blocks, measured from the player to the block's centre.
     */
    private static final double MAX_DISTANCE_SQUARED = 4096.0;

    private final UUID playerId;
    private final World world;
    private final Predicate<Material> stillTarget;
    private final Material toolType;
    private final int toolSlot;
    private final List<Pos> targets;
    private final int blocksPerTick;
    private final boolean protectTool;
    private final BreakSessions sessions;
    private final Consumer<List<Pos>> onFinish;

    private int index;
    private boolean finished;

    public VeinBreakTask(Player player, Predicate<Material> stillTarget, List<Pos> targets, int blocksPerTick,
                         boolean protectTool, BreakSessions sessions, Consumer<List<Pos>> onFinish) {
        this.playerId = player.getUniqueId();
        this.world = player.getWorld();
        this.stillTarget = stillTarget;
        this.toolType = player.getInventory().getItemInMainHand().getType();
        this.toolSlot = player.getInventory().getHeldItemSlot();
        // The copy keeps later changes to the caller's list from affecting the order or number of
        // targets.
        this.targets = List.copyOf(targets);
        this.blocksPerTick = blocksPerTick;
        this.protectTool = protectTool;
        this.sessions = sessions;
        this.onFinish = onFinish;
    }

    @Override
    public void run() {
        // If we ever throw, still release the player and cancel the repeating task so we don't leak it.
        try {
            // finish() is idempotent, so calling it here is harmless even if the exception came
            // from code after tick() had already finished the task.
            tick();
        } catch (RuntimeException ex) {
            finish();
            throw ex;
        }
    }

    private void tick() {
        Player player = Bukkit.getPlayer(playerId);
        // The player is looked up again on every tick because they may have logged out, died,
        // changed world or switched to creative or spectator since the previous tick.
        if (player == null || !player.isValid() || !player.getWorld().equals(world) || !canStillMine(player)) {
            finish();
            return;
        }
        int processed = 0;
        while (processed < blocksPerTick && index < targets.size()) {
            // Checked before every block, not once per tick, so switching slots or wearing the
            // tool down stops the task partway through a tick.
            if (!toolStillUsable(player)) {
                finish();
                return;
            }
            // The index advances even when the position is unloaded or no longer a target, so
            // skipped positions still count toward this tick's blocksPerTick budget.
            Pos pos = targets.get(index++);
            if (TreeFinisher.isLoaded(world, pos)) {
                Block block = world.getBlockAt(pos.x(), pos.y(), pos.z());
                // A position is recorded only when player.breakBlock reports success; blocks that
                // changed type, fall out of reach or can't be broken are silently skipped.
                if (stillTarget.test(block.getType()) && inReach(player, block)
                        && sessions.guardedBreak(playerId, () -> player.breakBlock(block)))
                    broken.add(pos);
            }
            processed++;
        }
        // Once every target has been consumed, the task finishes on this same tick rather than
        // waiting for an empty run on the next one.
        if (index >= targets.size()) finish();
    }

    /**
     * This field is initialised when the object is created even though it is declared after
     * tick(), so it is never null when tick runs.
     */
    private final List<Pos> broken = new ArrayList<>();

    private static boolean canStillMine(Player player) {
        GameMode mode = player.getGameMode();
        return mode == GameMode.SURVIVAL || mode == GameMode.ADVENTURE;
    }

    private boolean inReach(Player player, Block block) {
        // The centre of the block, not its corner, is used for both the world-border test and the
        // distance test.
        Location center = block.getLocation().add(0.5, 0.5, 0.5);
        return world.getWorldBorder().isInside(center)
                && player.getLocation().distanceSquared(center) <= MAX_DISTANCE_SQUARED;
    }

    private boolean toolStillUsable(Player player) {
        if (player.getInventory().getHeldItemSlot() != toolSlot) return false;
        ItemStack tool = player.getInventory().getItemInMainHand();
        if (tool.getType() != toolType) return false;
        return !protectTool || ToolRules.remainingDurability(tool) > MIN_REMAINING_DURABILITY;
    }

    public void finish() {
        // The flag guards against a second call from the exception path in run or from outside,
        // which would otherwise end the session twice and call onFinish twice.
        if (finished) return;
        finished = true;
        sessions.end(playerId);
        if (!isCancelled()) cancel();
        // onFinish receives an immutable snapshot of the broken positions, in the order they were
        // broken.
        onFinish.accept(List.copyOf(broken));
    }
}
