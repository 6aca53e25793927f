// Stand-in for Bukkit's JavaPlugin: the server hands it its description and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> PLUGINS = new HashMap<>();
    private final Logger logger = new Logger(null, null) {
        @Override
        public void log(LogRecord record) {
            // Prints "[name] LEVEL: message" to stdout with colour codes stripped, instead of
            // Bukkit's plugin logger; tests read these lines.
            System.out.println("[" + JavaPlugin.this.getName() + "] " + record.getLevel() + ": " + ChatColor.stripColor(record.getMessage()));
        }
    };
    private Server server;
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration config;

    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.configFile = new File(dataFolder, "config.yml");
        PLUGINS.put(getClass(), this);
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(PLUGINS.get(clazz));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    @Override
    public void reloadConfig() {
        // Reads only the file, with none of the defaults from the bundled config.yml that Bukkit
        // adds, and throws if the file is missing.
        config = new FileConfiguration(configFile);
    }

    public void saveDefaultConfig() {
        if (configFile.exists())
            return;

        configFile.getParentFile().mkdirs();
        try (InputStream resource = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(resource, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return description.getName();
    }
}
