/*
 * Resolves a Minecraft username to an avatar image URL. It asks Mojang's profile endpoint for the
 * player's UUID and appends it to the Crafatar avatars path. A non-200 reply logs the error body
 * and returns null. A connection failure returns the "server-down" marker, which the vote listener
 * recognises. The response buffers are instance fields and are never cleared, so each lookup needs
 * a new instance, as the vote listener does.
 */
package com.github.dorlelin.mctdvl.objects;

import com.github.dorlelin.mctdvl.MCTDVL;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.plugin.Plugin;

public class MojangAPI {

    private final StringBuilder successResponseContent = new StringBuilder();
    private final StringBuilder errorResponseContent = new StringBuilder();
    private final Plugin plugin = MCTDVL.getPlugin(MCTDVL.class);

    public String getMinecraftPlayerHead(String username) {
        try {
            // The name is URL-encoded so spaces or other reserved characters cannot change the
            // request path.
            URL url = new URL("https://api.mojang.com/users/profiles/minecraft/" + URLEncoder.encode(username, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The timeouts cap the lookup at about 5 s to connect and 10 s to read, which bounds
            // how long a vote task can wait here.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);

            // getResponseCode sends the request, so an unreachable host throws here and ends in
            // the catch.
            int responseCode = connection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                // getErrorStream can be null, and the empty stream then makes the read loop end at
                // once.
                BufferedReader errorReader = new BufferedReader(new InputStreamReader(connection.getErrorStream() == null ? InputStream.nullInputStream() : connection.getErrorStream()));
                String line;

                while ((line = errorReader.readLine()) != null)
                    errorResponseContent.append(line);

                errorReader.close();

                plugin.getLogger().severe(errorResponseContent.toString());

                // No profile to read a UUID from
                return null;
            } else {
                BufferedReader successReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;

                while ((line = successReader.readLine()) != null)
                    successResponseContent.append(line);

                successReader.close();
            }
        } catch (IOException e) {
            this.plugin.getLogger().severe("Mojang API Servers are down. Using default avatar.");
            return "server-down";
        }

        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(successResponseContent.toString());
        // The profile JSON carries the UUID in "id", and that value becomes the last path segment
        // of the returned avatar URL.
        String uuid = jsonElement.getAsJsonObject().get("id").getAsString();
        return "https://crafatar.com/avatars/" + uuid;
    }
}
