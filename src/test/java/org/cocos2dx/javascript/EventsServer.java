/*
 * A test-only HTTP server bound to the loopback address on a port the system chooses. It comes
 * with a JVM-wide https handler that rewrites each https URL to plain http on that port, keeping
 * path and query. start() is synchronized and returns early after the first call, because
 * URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a second
 * call. The request queue is never emptied here, so tests must clear it themselves.
 */
package org.cocos2dx.javascript;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A loopback HTTP server in place of https://events.example: once started, every https URL of
 * this JVM is sent to it, so no report leaves the machine. It answers 404 on /missing, else 200
 * "ok", and keeps each request's URI.
 */
public final class EventsServer {
    /**
     * Unbounded and thread-safe: the server's handler thread adds URIs, and test threads poll them
     * with a timeout.
     */
    public static final BlockingQueue<URI> requests = new LinkedBlockingQueue<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            // The same "ok" body is sent with the 404, and the headers, with its length, must go
            // out before the body is written.
            exchange.sendResponseHeaders("/missing".equals(exchange.getRequestURI().getPath()) ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Returning null for every other protocol leaves http and the rest on the JDK's own
        // handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                InetSocketAddress address = server.getAddress();
                // getFile() keeps both path and query, while host and port come from the running
                // server.
                return new URL("http", address.getHostString(), address.getPort(), url.getFile()).openConnection();
            }
        });
    }
}
