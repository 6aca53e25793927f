/*
 * Handles the "/mctdvl" command through the command framework. With no arguments it prints a
 * banner with the prefix, author and version. The "reload" subcommand rereads config.yml, resends
 * the test message under the startup conditions, and tells the sender that reload support is
 * incomplete.
 */
package com.github.dorlelin.mctdvl.commands;

import com.github.dorlelin.mctdvl.MCTDVL;
import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.base.CommandBase;
import com.github.dorlelin.mctdvl.objects.Constants;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

@Command("mctdvl")
public class Commands extends CommandBase {

    private final Plugin plugin;

    /**
     * The plugin is resolved in the constructor, so this object must be built after the plugin has
     * loaded, as onEnable does.
     */
    public Commands() {
        this.plugin = MCTDVL.getPlugin(MCTDVL.class);
    }

    @Default
    public void defaultCommand(CommandSender commandSender) {
        // Spaces are stripped from the prefix so it fits tightly between the dashes.
        commandSender.sendMessage(ChatColor.GREEN + "--------------" + Constants.getPrefix().replace(" ", "") + ChatColor.GREEN + "---------------");
        commandSender.sendMessage(ChatColor.GREEN + String.format("%sAdvancedLogger", ChatColor.LIGHT_PURPLE));
        commandSender.sendMessage(ChatColor.GREEN + String.format("Created By %s%s", ChatColor.BLUE, plugin.getDescription().getAuthors().get(0)));
        commandSender.sendMessage(ChatColor.GREEN + String.format("Version: %s%s", ChatColor.RED, plugin.getDescription().getVersion()));
        commandSender.sendMessage(ChatColor.GREEN + "---------------------------------");
    }

    @SubCommand("reload")
    public void reloadCommand(CommandSender commandSender) {
        // The reload must come before the reads below, or they would still see the old webhook-url
        // and test-message.
        plugin.reloadConfig();

        String WebhookURL = this.plugin.getConfig().getString("webhook-url");
        String testMessage = this.plugin.getConfig().getString("test-message");

        if (!((WebhookURL == null) || (WebhookURL.equals(""))) && !((testMessage == null) || (testMessage.equals(""))))
            MCTDVL.sendTestMessage(testMessage);

        commandSender.sendMessage(Constants.getPrefix() + ChatColor.RED + "Reload Command is still in development, If something doesn't work please restart the server.");
    }
}
