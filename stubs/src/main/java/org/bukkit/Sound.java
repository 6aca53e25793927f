// Stand-in for Bukkit's Sound, which matt-framework's ParameterHandler loads.
package org.bukkit;

public enum Sound {
}
