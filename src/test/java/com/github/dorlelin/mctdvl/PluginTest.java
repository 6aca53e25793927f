/*
 * Runs the plug-in end to end against one StubServer loaded from the test class path and an HTTPS
 * stub that queues every webhook JSON body in HttpsStub.POSTS. All tests share that server, its
 * config file and that queue, so each test rewrites the config before acting through command or
 * vote, then reads the post with posted. output catches log lines printed to stdout.
 */
package com.github.dorlelin.mctdvl;

import com.github.dorlelin.mctdvl.objects.MojangAPI;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsServer;
import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import stubs.HttpsStub;
import stubs.StubServer;

import static org.junit.jupiter.api.Assertions.*;

class PluginTest {
    static final String URL = "webhook-url: https://discord.com/api/webhooks/123/abc\n";
    static final String VOTES = URL + "format: '%player% voted on %service-site%'\nwebhook-avatar-url: ''\nuse-mojang-api: true\n";
    static HttpsServer discord;
    static StubServer server;
    static File config;

    @BeforeAll
    static void start(@TempDir File plugins) throws Exception {
        discord = HttpsStub.start();
        server = new StubServer(plugins);
        server.load(PluginTest.class.getClassLoader());
        config = new File(plugins, "MCTDVL/config.yml");
    }

    @AfterAll
    static void stop() {
        discord.stop(0);
    }

    /**
     * Restores System.out in finally even if the action throws; the stub logger prints plugin log
     * lines to stdout, so this is how tests see them.
     */
    static String output(Executable action) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            action.execute();
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    /**
     * Gives null on timeout, so a missing post fails at the caller's get; the queue is static, so
     * a post one test leaves unread reaches the next.
     */
    static JsonObject posted() throws InterruptedException {
        return HttpsStub.POSTS.poll(10, TimeUnit.SECONDS);
    }

    static void configure(String yaml) throws Exception {
        Files.writeString(config.toPath(), yaml);
        // Rewrites the whole file so no key from an earlier test lingers, then reloads before the
        // next action.
        MCTDVL.getPlugin(MCTDVL.class).reloadConfig();
    }

    static String command(String line) {
        StringBuilder replies = new StringBuilder();
        server.getCommandMap().dispatch(message -> replies.append(message).append('\n'), line);
        return replies.toString();
    }

    static void vote(String player, String site) {
        // Vote takes the site first, then the player.
        server.callEvent(new VotifierEvent(new Vote(site, player)));
    }

    @Test
    void infoShowsAuthorVersionAndPrefix() throws Exception {
        configure("prefix: '&e[Votes] '\n");
        String info = command("mctdvl");
        assertTrue(info.startsWith("\u00A7a--------------\u00A7e[Votes]\u00A7a---"));
        assertTrue(info.contains("Created By \u00A79Dorlelin\n\u00A7aVersion: \u00A7c1.0.0"));

        configure("");
        assertTrue(command("mctdvl").contains("\u00A78[\u00A7aMC\u00A7cT\u00A7bD\u00A7cVL\u00A78]\u00A7r"));
    }

    @Test
    void reloadReadsTheEditedConfigAndSendsTheTestMessage() throws Exception {
        // Written without reloadConfig, so the new test-message can only reach the webhook if the
        // reload command rereads the file.
        Files.writeString(config.toPath(), URL + "test-message: Reloaded\n");
        assertTrue(command("mctdvl reload").contains("Reload Command is still in development"));
        assertEquals("Reloaded", posted().get("content").getAsString());
    }

    @Test
    void voteIsPostedWithEscapedNamesAndPlayerHead() throws Throwable {
        configure(VOTES + "webhook-username: '%player% on %service-site%'\n");
        vote("Some_One", "Top*Sites");
        JsonObject post = posted();
        // Markdown characters _ and * are expected backslash-escaped in content but raw in the
        // username.
        assertEquals("Some\\_One voted on Top\\*Sites", post.get("content").getAsString());
        assertEquals("Some_One on Top*Sites", post.get("username").getAsString());
        assertEquals("https://crafatar.com/avatars/896073587e3c322795c5f086e96f6d10", post.get("avatar_url").getAsString());
        // Each Webhook-Thread must end within five seconds, so sending leaves no thread running.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().equals("Webhook-Thread")) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }

        // VOTES holds only one true, so this turns use-mojang-api off and no avatar_url may be
        // sent.
        configure(VOTES.replace("true", "false"));
        vote("Notch", "TopSites");
        assertFalse(posted().has("avatar_url"));

        configure("format: '%player%'\n");
        assertTrue(output(() -> vote("Notch", "TopSites")).contains("The Plugin will not work without a valid Webhook URL"));
        assertNull(HttpsStub.POSTS.poll(2, TimeUnit.SECONDS));
    }

    @Test
    void mojangLookupOfUnknownOrUnreachable() throws Exception {
        configure(VOTES);
        // The hyphen fails the stub's name pattern, so a null head is expected and the vote's post
        // carries no avatar_url.
        assertNull(new MojangAPI().getMinecraftPlayerHead("a-b"));
        vote("a-b", "Site");
        assertFalse(posted().has("avatar_url"));

        // With the stub stopped the lookup must give server-down; finally restarts the stub for
        // later tests.
        discord.stop(0);
        try {
            assertEquals("server-down", new MojangAPI().getMinecraftPlayerHead("Notch"));
        } finally {
            discord = HttpsStub.start();
        }
    }
}
