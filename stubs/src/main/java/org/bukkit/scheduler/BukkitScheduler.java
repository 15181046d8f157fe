// Stand-in for Paper's org.bukkit.scheduler.BukkitScheduler: tasks run by the stand-in server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {

    private static final class Task {
        private final int id;
        private final Runnable body;
        private final long period;
        private long due;

        private Task(int id, Runnable body, long due, long period) {
            this.id = id;
            this.body = body;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    /** Returns the task id. */
    public int runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    /** Returns the task id. */
    public int runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period));
    }

    public void cancelTask(int id) {
        tasks.removeIf(task -> task.id == id);
    }

    /** Stand-in only: one server tick, running each task that is due in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            // A task cancelled earlier in this tick no longer runs.
            if (task.due > currentTick || !tasks.contains(task)) continue;
            if (task.period > 0) task.due += task.period;
            else tasks.remove(task);
            try {
                task.body.run();
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.WARNING, "Task " + task.id + " threw", e);
            }
        }
    }

    private int schedule(Runnable body, long delay, long period) {
        // A delay below 1 runs on the next tick, so nothing scheduled during a tick runs in it.
        Task task = new Task(++lastId, body, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task.id;
    }
}
