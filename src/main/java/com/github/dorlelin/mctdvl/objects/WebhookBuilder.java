/*
 * Builds a webhook client from the configured webhook-url and returns null when the value is
 * missing or blank.
 */
package com.github.dorlelin.mctdvl.objects;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.WebhookClientBuilder;

import com.github.dorlelin.mctdvl.MCTDVL;

import org.bukkit.plugin.Plugin;

public class WebhookBuilder {

    public WebhookClient webhookClient() {
        Plugin plugin = MCTDVL.getPlugin(MCTDVL.class);

        String WebhookURL = plugin.getConfig().getString("webhook-url");

        if ((WebhookURL == null) || (WebhookURL.equals(""))) {
            plugin.getLogger().warning("The Plugin will not work without a valid Webhook URL");

            return null;
        }

        WebhookClientBuilder builder = new WebhookClientBuilder(WebhookURL);
        // The sending threads are daemons named "Webhook-Thread", so they do not keep the JVM
        // alive at shutdown.
        builder.setThreadFactory((job) -> {
            Thread thread = new Thread(job);
            thread.setName("Webhook-Thread");
            thread.setDaemon(true);

            return thread;
        });

        return builder.build();
    }
}
