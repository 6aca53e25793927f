// Stand-in for Bukkit's BukkitRunnable: runs the task on the server's own executor.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import stubs.StubServer;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskAsynchronously(Plugin plugin) {
        ((StubServer) plugin.getServer()).async.execute(this);
    }
}
