// Stand-in for the Discord webhook and Mojang profile APIs: an HTTPS server on this machine's port 443.
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLContext;

public final class HttpsStub {
    public static final BlockingQueue<JsonObject> POSTS = new LinkedBlockingQueue<>();
    private static final String PROFILES = "/users/profiles/minecraft/";

    public static void main(String[] args) throws Exception {
        start();
    }

    public static HttpsServer start() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext(PROFILES, HttpsStub::profile);
        // Any /api/ path is accepted without checking the webhook id or token, which Discord
        // rejects with an error.
        server.createContext("/api/", HttpsStub::webhook);
        server.start();
        return server;
    }

    private static void profile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PROFILES.length());
        // The id is an offline-mode UUID derived from the name, not the account's real Mojang id.
        String id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");

        if (name.matches("\\w{3,16}"))
            reply(exchange, 200, "{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}");
        else
            reply(exchange, 204, "");
    }

    private static void webhook(HttpExchange exchange) throws IOException {
        JsonObject sent = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        System.out.println(sent);
        POSTS.add(sent);
        String username = sent.has("username") ? sent.get("username").toString() : "\"Webhook\"";

        // Always answers 200 with a message body; Discord gives 204 with no body unless wait=true
        // is asked.
        reply(exchange, 200, "{\"id\":\"1\",\"channel_id\":\"1\",\"author\":{\"id\":\"1\",\"username\":" + username + ",\"discriminator\":\"0000\"},\"content\":"
                + sent.get("content") + ",\"tts\":false,\"mention_everyone\":false,\"mentions\":[],\"mention_roles\":[],\"embeds\":[],\"attachments\":[]}");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
