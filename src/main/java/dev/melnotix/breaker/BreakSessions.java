package dev.melnotix.breaker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Tracks players that have a running vein break or are breaking a block for it, so vein mining
 * isn't started again or re-entered while one is in progress.
 */
public final class BreakSessions {

    /**
     * active spans a whole vein task, while breaking covers a single guarded break inside it.
     */
    private final Set<UUID> active = new HashSet<>();
    private final Set<UUID> breaking = new HashSet<>();

    /** Whether the player is currently marked as active or breaking. */
    public boolean isBusy(UUID player) {
        return active.contains(player) || breaking.contains(player);
    }

    /** Marks the player as active. Returns false if already active. */
    public boolean start(UUID player) {
        // Returns false for a player who is already active, and that player is left unchanged.
        return active.add(player);
    }

    /** Clears the player's active state. */
    public void end(UUID player) {
        active.remove(player);
    }

    /**
     * Runs a break performed by vein mining so the resulting {@link org.bukkit.event.block.BlockBreakEvent}
     * isn't re-intercepted. The player stays marked as breaking for the duration of {@code action}.
     *
     * @return the value returned by {@code action}
     */
    public boolean guardedBreak(UUID player, BooleanSupplier action) {
        breaking.add(player);
        try {
            return action.getAsBoolean();
        } finally {
            // This runs even if the action throws, so a failed break never leaves the player
            // marked as breaking.
            breaking.remove(player);
        }
    }

    /** Drops all state, e.g. on plugin disable. */
    public void clear() {
        active.clear();
        breaking.clear();
    }
}
