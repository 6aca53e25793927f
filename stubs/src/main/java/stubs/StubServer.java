// Stand-in for the Minecraft server: loads a plug-in, fires Votifier's votes and runs console commands.
package stubs;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class StubServer implements Server, PluginManager {
    public final ExecutorService async = Executors.newCachedThreadPool();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final List<Listener> listeners = new ArrayList<>();
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public StubServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // Each new StubServer replaces the static server, which Bukkit itself refuses once one is
        // set.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("plugins"));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StubServer.class.getClassLoader()));
        ConsoleCommandSender console = message -> System.out.println(ChatColor.stripColor(message));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));

        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" +");

            if (words[0].equals("vote") && words.length == 3)
                server.callEvent(new VotifierEvent(new Vote(words[2], words[1])));
            else if (!line.isBlank() && !server.commandMap.dispatch(console, line))
                System.out.println("Unknown command.");
        }
        server.stop();
        System.exit(0);
    }

    public void load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        // Bukkit calls onLoad before onEnable; this stub goes straight to onEnable.
        plugin.onEnable();
    }

    public void stop() throws InterruptedException {
        plugin.onDisable();
        callEvent(new PluginDisableEvent(plugin));
        async.shutdown();
        async.awaitTermination(1, TimeUnit.MINUTES);
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public void callEvent(Event event) {
        // Only public handler methods are found, and priority and ignoreCancelled are not
        // honoured, unlike Bukkit.
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A handler's exception is only printed here; Bukkit logs it through the
                        // server logger.
                        e.printStackTrace();
                    }
    }
}
