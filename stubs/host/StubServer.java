// Stand-in for the app's backend, which can't be had here: it answers the ad settings and the video pages from
// stubs/data.json and serves the placeholder images in stubs/.
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class StubServer {
    static final int PAGE_SIZE = 6;

    public static HttpServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
        JsonObject data = new JsonParser().parse(text.replace("{server}", "http://localhost:" + port)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ads", exchange -> {
            String part = body(exchange).split("name=\"package_name\"", 2)[1];
            JsonElement settings = data.getAsJsonObject("ads").get(part.split("\r\n\r\n", 2)[1].split("\r\n")[0]);
            send(exchange, settings == null ? 204 : 200, settings);
        });
        server.createContext("/category", exchange -> page(exchange, data, "category"));
        server.createContext("/search", exchange -> page(exchange, data, "title"));
        server.createContext("/img/", exchange -> {
            byte[] image = Files.readAllBytes(Paths.get("stubs", exchange.getRequestURI().getPath().substring(5)));
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The category endpoint matches the category ("Latest": all), the search endpoint a part of the title. */
    static void page(HttpExchange exchange, JsonObject data, String field) throws IOException {
        JsonObject request = new JsonParser().parse(body(exchange)).getAsJsonObject();
        String term = request.get("search").getAsString().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            String value = element.getAsJsonObject().get(field).getAsString().toLowerCase();
            if (field.equals("category") ? value.equals(term) || term.equals("latest") : value.contains(term)) {
                found.add(element.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing((JsonObject video) -> video.get("date").getAsString()).reversed());
        int from = (request.get("page").getAsInt() - 1) * PAGE_SIZE;
        if (from < 0 || from >= found.size()) {
            send(exchange, 404, null);
            return;
        }
        JsonArray msg = new JsonArray();
        found.subList(from, Math.min(from + PAGE_SIZE, found.size())).forEach(msg::add);
        JsonObject answer = new JsonObject();
        answer.add("msg", msg);
        send(exchange, 200, answer);
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
