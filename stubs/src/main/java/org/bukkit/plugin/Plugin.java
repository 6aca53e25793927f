// Stand-in for Bukkit's Plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Bukkit's Plugin declares many more methods than these six.
 */
public interface Plugin {
    FileConfiguration getConfig();

    void reloadConfig();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    Server getServer();

    String getName();
}
