// Stand-in for Paper's org.bukkit.scheduler.BukkitRunnable: a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private Plugin plugin;
    private int taskId;
    private boolean cancelled;

    /**
     * Unlike Bukkit, this stub returns no BukkitTask and never rejects a second scheduling.
     */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.taskId = plugin.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public void cancel() {
        cancelled = true;
        plugin.getServer().getScheduler().cancelTask(taskId);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
