/*
 * Sets up the plugin when the server enables it and lets other classes send a test webhook
 * message. onEnable logs a banner and writes the default config. It warns when webhook-url is
 * blank and sends the configured test message only when both values are present. It then registers
 * the "mctdvl" command and the vote listener. sendTestMessage reads its username and avatar from
 * the config, gets a client from WebhookBuilder, sends, and closes it.
 */
package com.github.dorlelin.mctdvl;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;

import com.github.dorlelin.mctdvl.commands.Commands;
import com.github.dorlelin.mctdvl.eventlistners.VotifierEvent;
import me.mattstudios.mf.base.CommandManager;
import com.github.dorlelin.mctdvl.objects.WebhookBuilder;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class MCTDVL extends JavaPlugin {

    @Override
    public void onEnable() {
        this.getLogger().info(ChatColor.GREEN + "-------------------------------------");
        this.getLogger().info(ChatColor.GREEN + String.format("Successfully enabled %sMCTDVL", ChatColor.LIGHT_PURPLE));
        // getAuthors().get(0) needs at least one author in plugin.yml, or List.get throws and
        // enabling fails.
        this.getLogger().info(ChatColor.GREEN + String.format("Created By %s%s", ChatColor.BLUE, this.getDescription().getAuthors().get(0)));
        this.getLogger().info(ChatColor.GREEN + String.format("Version: %s%s", ChatColor.RED, this.getDescription().getVersion()));
        this.getLogger().info(ChatColor.GREEN + "-------------------------------------");

        // saveDefaultConfig writes the bundled config.yml only when none exists, so the reads
        // below find the shipped keys on a first start.
        saveDefaultConfig();

        String testMessage = this.getConfig().getString("test-message");
        String WebhookURL = this.getConfig().getString("webhook-url");

        if ((WebhookURL == null) || (WebhookURL.equals("")))
            this.getLogger().warning("The Plugin will not work without a valid Webhook URL");

        // Both values must be non-null and non-empty, and this is the same test the reload
        // subcommand uses.
        if (!((WebhookURL == null) || (WebhookURL.equals(""))) && !((testMessage == null) || (testMessage.equals(""))))
            MCTDVL.sendTestMessage(testMessage);

        // getPlugin(MCTDVL.class) returns this running instance, the same lookup every other class
        // uses to reach the config.
        CommandManager commandManager = new CommandManager(MCTDVL.getPlugin(MCTDVL.class));
        commandManager.register(new Commands());

        this.getServer().getPluginManager().registerEvents(new VotifierEvent(), this);
    }

    @Override
    public void onDisable() {
        this.getLogger().info(ChatColor.RED + "Successfully disabled MCTDVL");
    }

    public static void sendTestMessage(String testMessage) {
        Plugin plugin = MCTDVL.getPlugin(MCTDVL.class);

        String testUsername = plugin.getConfig().getString("test-username");
        String testAvatarURL = plugin.getConfig().getString("test-avatar-url");

        WebhookMessageBuilder builder = new WebhookMessageBuilder();

        // Blank or missing test-username and test-avatar-url are left unset, so the webhook's own
        // name and avatar stay in effect.
        if (!(testUsername == null || testUsername.equals("")))
            builder.setUsername(testUsername);

        if (!(testAvatarURL == null || testAvatarURL.equals("")))
            builder.setAvatarUrl(testAvatarURL);

        builder.setContent(testMessage);

        // A fresh client is built per message and closed right after the send.
        WebhookClient client = new WebhookBuilder().webhookClient();
        client.send(builder.build());
        client.close();
    }
}
