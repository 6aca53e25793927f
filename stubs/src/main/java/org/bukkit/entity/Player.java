// Stand-in for Bukkit's Player, which matt-framework's ParameterHandler loads.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
