/*
 * Checks start and stop of the plug-in, each test loading new StubServers into its own temporary
 * plugins folder and reading stdout or webhook posts through PluginTest's helpers. Each load
 * replaces the static Bukkit server and the instance JavaPlugin.getPlugin returns for that class.
 */
package com.github.dorlelin.mctdvl;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.HttpsStub;
import stubs.StubServer;

import static org.junit.jupiter.api.Assertions.*;

class StartTest {

    @Test
    void startSendsTheTestMessageOrWarnsWithoutWebhook(@TempDir File plugins) throws Throwable {
        // The folder starts empty, so no webhook URL is set and the warning must show in the
        // captured log.
        String log = PluginTest.output(() -> new StubServer(plugins).load(getClass().getClassLoader()));
        assertTrue(log.contains("[MCTDVL] WARNING: The Plugin will not work without a valid Webhook URL"), log);

        // A second server reads this file at load, so enabling must post the test message with
        // this username and avatar.
        Files.writeString(new File(plugins, "MCTDVL/config.yml").toPath(), PluginTest.URL + "test-message: Hello\ntest-username: Tester\ntest-avatar-url: https://example.com/a.png\n");
        HttpsServer discord = HttpsStub.start();
        try {
            new StubServer(plugins).load(getClass().getClassLoader());
            JsonObject post = PluginTest.posted();
            assertEquals("Hello", post.get("content").getAsString());
            assertEquals("Tester", post.get("username").getAsString());
            assertEquals("https://example.com/a.png", post.get("avatar_url").getAsString());
        } finally {
            discord.stop(0);
        }
    }

    @Test
    void stopLogsTheDisableMessage(@TempDir File plugins) throws Throwable {
        StubServer server = new StubServer(plugins);
        server.load(getClass().getClassLoader());
        assertTrue(PluginTest.output(server::stop).contains("[MCTDVL] INFO: Successfully disabled MCTDVL"));
    }
}
