// Paper API stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public static final List<BukkitRunnable> scheduled = new ArrayList<>();
    private static long currentTick;
    private long due;
    private long period;

    public BukkitTask runTask(Plugin plugin) {
        return runTaskTimer(plugin, 0, 0);
    }

    // A task runs one tick later at the soonest, and once if the period is below one
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        // Scheduling the same runnable again is accepted, unlike Bukkit, which throws
        // IllegalStateException.
        this.due = currentTick + Math.max(1, delay);
        this.period = period;
        scheduled.add(this);
        return this::cancel;
    }

    public void cancel() {
        scheduled.remove(this);
    }

    public static void tick() {
        currentTick++;
        for (BukkitRunnable task : List.copyOf(scheduled)) {
            if (task.due != currentTick || !scheduled.contains(task)) continue;
            if (task.period > 0) task.due += task.period;
            else task.cancel();
            task.run();
        }
    }
}
