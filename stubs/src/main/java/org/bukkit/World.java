// Stand-in for Bukkit's World, which matt-framework's ParameterHandler loads.
package org.bukkit;

public interface World {
}
