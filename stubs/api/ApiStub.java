package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the city guide's JSON API server, which can't be had here. It listens on 127.0.0.1
 * only, answers /api?cmd=list_places|list_info|get_entry by lang (and id) from stubs/data.json,
 * and serves the images that the data names from stubs/img. An unknown cmd, id or lang gets an
 * "error" object and no "data".
 */
public class ApiStub {
    private final HttpServer server;
    private final JSONObject data;

    /** Port 0 takes a free port. */
    public ApiStub(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this::api);
        server.createContext("/img/", this::image);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String body;
        try {
            body = answer(query.get("cmd"), query.get("lang"), query.get("id")).toString();
        } catch (JSONException e) {
            body = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(String cmd, String lang, String id) throws JSONException {
        JSONArray list = new JSONArray();
        if ("list_places".equals(cmd) || "get_entry".equals(cmd)) {
            JSONArray places = data.getJSONArray("places");
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                int contentid = place.getInt("contentid");
                JSONObject item = new JSONObject()
                        .put("contentid", contentid)
                        .put("title", place.getJSONObject("title").getString(lang))
                        .put("imageurl", imageUrl(place.getString("image")));
                if ("list_places".equals(cmd)) {
                    list.put(item.put("lat", place.getDouble("lat")).put("lon", place.getDouble("lon")));
                } else if (String.valueOf(contentid).equals(id)) {
                    JSONArray gallery = new JSONArray();
                    JSONArray images = place.getJSONArray("gallery");
                    for (int g = 0; g < images.length(); g++) {
                        gallery.put(imageUrl(images.getString(g)));
                    }
                    return new JSONObject().put("data", item
                            .put("text", place.getJSONObject("text").getString(lang))
                            .put("date", place.getString("date"))
                            .put("shareurl", getUrl() + "/places/" + contentid)
                            .put("gallery", gallery)
                            .put("video", place.getString("video")));
                }
            }
            if ("list_places".equals(cmd)) return new JSONObject().put("list", list);
            throw new JSONException("no entry with id " + id);
        }
        if ("list_info".equals(cmd)) {
            JSONArray info = data.getJSONArray("info");
            for (int i = 0; i < info.length(); i++) {
                JSONObject page = info.getJSONObject(i);
                list.put(new JSONObject()
                        .put("title", page.getJSONObject("title").getString(lang))
                        .put("imageurl", imageUrl(page.getString("image")))
                        .put("text", page.getJSONObject("text").getString(lang)));
            }
            return new JSONObject().put("list", list);
        }
        throw new JSONException("unknown cmd " + cmd);
    }

    private String imageUrl(String name) {
        return getUrl() + "/img/" + name;
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = Paths.get("stubs/img").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
