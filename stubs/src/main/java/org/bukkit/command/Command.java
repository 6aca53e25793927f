// Stand-in for Bukkit's Command.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * Aliases are dropped; Bukkit stores them for lookup.
     */
    public Command setAliases(List<String> aliases) {
        return this;
    }

    public boolean unregister(CommandMap commandMap) {
        return true;
    }
}
