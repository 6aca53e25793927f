/*
 * Posts a Discord webhook message for each Votifier vote. The handler first checks webhook-url on
 * the calling thread and exits if it is blank. The rest runs as an asynchronous Bukkit task so the
 * network calls stay off the server thread. That task optionally looks up the voter's head through
 * MojangAPI and fills the %player% and %service-site% placeholders in the configured name and
 * text. It picks an avatar and sends through a client from WebhookBuilder.
 */
package com.github.dorlelin.mctdvl.eventlistners;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;

import com.github.dorlelin.mctdvl.MCTDVL;
import com.github.dorlelin.mctdvl.objects.Constants;
import com.github.dorlelin.mctdvl.objects.MojangAPI;
import com.github.dorlelin.mctdvl.objects.WebhookBuilder;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class VotifierEvent implements Listener {

    /**
     * Resolved when the listener is constructed, so it must be created after the plugin has
     * loaded.
     */
    final Plugin plugin = MCTDVL.getPlugin(MCTDVL.class);

    @EventHandler(ignoreCancelled = true)
    public void onVotifier(com.vexsoftware.votifier.model.VotifierEvent event) {
        String webhookURL = this.plugin.getConfig().getString("webhook-url");

        // Exits before scheduling anything, so a missing URL costs no background task.
        if ((webhookURL == null) || (webhookURL.equals(""))) {
            System.out.println(Constants.getPrefix() + ChatColor.RED + "The Plugin will not work without a valid Webhook URL");

            return;
        }

        // Runs asynchronously because the Mojang lookup and webhook send both block on network
        // I/O.
        new BukkitRunnable() {

            @Override
            public void run() {
                String format = plugin.getConfig().getString("format");
                String username = event.getVote().getUsername();
                String usernameFormat = plugin.getConfig().getString("webhook-username");
                String customAvatarURL = plugin.getConfig().getString("webhook-avatar-url");
                String serviceSiteName = event.getVote().getServiceName();
                String avatarURL = null;

                // A lookup result is a Crafatar URL, null when the profile request fails, or the
                // "server-down" marker when the connection fails. Both null and the marker are
                // treated as no head below.
                if (plugin.getConfig().getBoolean("use-mojang-api")) {
                    MojangAPI mojangAPI = new MojangAPI();
                    avatarURL = mojangAPI.getMinecraftPlayerHead(username);
                }

                if (null == format) {
                    return;
                }

                WebhookMessageBuilder builder = new WebhookMessageBuilder();

                // The username template gets raw values, while the content below gets escaped
                // values.
                if (!(usernameFormat == null || usernameFormat.equals("")))
                    builder.setUsername(usernameFormat.replace("%player%", username).replace("%service-site%", serviceSiteName));

                // The player head is only used when no custom avatar is configured
                if (!((avatarURL == null) || (avatarURL.equals("server-down"))) && (customAvatarURL != null && customAvatarURL.equals("")))
                    builder.setAvatarUrl(avatarURL);
                else
                    builder.setAvatarUrl(customAvatarURL);

                // For example, format "%player% voted on %service-site%" with player "a_b" gives
                // "a\_b voted on …" so the underscore is not read as Markdown.
                builder.setContent(format.replace("%player%", escapeMarkdown(username)).replace("%service-site%", escapeMarkdown(serviceSiteName)));

                WebhookClient client = new WebhookBuilder().webhookClient();
                client.send(builder.build());
                client.close();
            }
        }.runTaskAsynchronously(this.plugin);
    }

    private static String escapeMarkdown(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if ("\\*_~`|>[]()<".indexOf(c) >= 0)
                escaped.append('\\');
            escaped.append(c);
            if (c == '@')
                escaped.append('\u200B');
        }
        return escaped.toString();
    }
}
