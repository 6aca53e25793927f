// Stand-in for Bukkit's Material, which matt-framework's ParameterHandler loads.
package org.bukkit;

public enum Material {
}
