// Stand-in for the sign-in service, which can't be had here: POST /login answers a new userId and token
// on each call, as {"data":{"userId":"…","token":"…"}}. Run it on its own: java stubs/LoginServer.java PORT
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginServer {

    public static HttpServer start(int port) throws IOException {
        final AtomicInteger nextUserId = new AtomicInteger(1000);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", exchange -> {
            String reply = "{\"data\":{\"userId\":\"" + nextUserId.incrementAndGet()
                    + "\",\"token\":\"" + UUID.randomUUID() + "\"}}";
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("LoginServer: POST http://localhost:" + port + "/login");
    }
}
