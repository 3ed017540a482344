// Stand-in for the app's remote config server: a local HTTP server answering api/queryConfigByKey and
// api/getPolicy from a JSON data file (run on the development machine or in tests, not in the app).
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class ConfigServer {

    private ConfigServer() {
    }

    /**
     * Starts serving the data file's entries on the port. The file holds "configs" (key → closeAd,
     * vacation, obj) and "policies" (umengid → policy HTML).
     */
    public static ConfigServer start(int port, File data) throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            root = new Gson().fromJson(reader, JsonObject.class);
        }
        JsonObject configs = root.getAsJsonObject("configs");
        JsonObject policies = root.getAsJsonObject("policies");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> answer(exchange, "key", key -> {
            JsonElement entry = configs.get(key);
            if (entry == null) {
                return notFound("no config for key " + key);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            entry.getAsJsonObject().entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            return reply;
        }));
        server.createContext("/api/getPolicy", exchange -> answer(exchange, "umengid", umengId -> {
            JsonElement policy = policies.get(umengId);
            if (policy == null) {
                return notFound("no policy for " + umengId);
            }
            JsonObject obj = new JsonObject();
            obj.add("privContent", policy);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("obj", obj);
            return reply;
        }));
        server.start();
        return new ConfigServer();
    }

    /**
     * Usage: ConfigServer [port (18089)] [data file (stubs/configserver/config.json)].
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        File data = new File(args.length > 1 ? args[1] : "stubs/configserver/config.json");
        start(port, data);
        System.out.println("config server on http://localhost:" + port + "/ with " + data);
    }

    private static JsonObject notFound(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 404);
        reply.addProperty("msg", message);
        return reply;
    }

    /**
     * Reads the form field from the request body and sends the JSON the lookup makes of it.
     */
    private static void answer(HttpExchange exchange, String field, Function<String, JsonObject> lookup) throws IOException {
        String value = readForm(exchange.getRequestBody()).get(field);
        byte[] body = lookup.apply(value).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
