package com.solmerex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the configuration server that the configuration client
 * (com.solmerex.client.api.RemoteConfigurationManager) syncs with. It serves the JSON files of one
 * folder by configuration id: a POST or GET of /configs/{id} is answered with the file named
 * {@link #fileNameFor(String)} of the id, or 404 when there is none. The request body (the
 * client's attributes) is read and logged.
 *
 * Start: java -cp target/classes com.solmerex.stub.ConfigurationServer FOLDER PORT
 */
public class ConfigurationServer {
    private final File folder;
    private final HttpServer server;

    public ConfigurationServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/configs/", this::serve);
        server.start();
    }

    /** The file of a configuration id: every character but letters, digits, '.', '_' and '-' becomes '_'. */
    public static String fileNameFor(String configId) {
        return configId.replaceAll("[^A-Za-z0-9._-]", "_") + ".json";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String id = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/configs/".length()), "UTF-8");
        try (InputStream in = exchange.getRequestBody()) {
            System.out.println("ConfigurationServer: " + id + " attributes " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        File file = new File(folder, fileNameFor(id));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ConfigurationServer server = new ConfigurationServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("ConfigurationServer serving " + args[0] + " on http://127.0.0.1:" + server.getPort());
    }
}
