// Stand-in for Bukkit's CommandMap.
package org.bukkit.command;

/**
 * Bukkit's CommandMap also declares registerAll, clearCommands and tabComplete, which this stub
 * lacks.
 */
public interface CommandMap {
    boolean register(String label, String fallbackPrefix, Command command);

    Command getCommand(String name);

    boolean dispatch(CommandSender sender, String commandLine);
}
