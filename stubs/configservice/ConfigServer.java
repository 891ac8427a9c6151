/*
 * Stand-in for the maker's config service (the host in WeldeRoAd.requestConfig), for tests and
 * the example. It serves, from a JSON file:
 *   GET /v2/app-configs/?appKey=K         the app config under "apps" -> K (404 for an unknown key)
 *   GET /v2/ad-unit-configs/?adUnitId=U   the unit config under "units" -> U, its "networks" list
 *                                         without those named by reject= or skip= parameters
 * Run: java configservice.ConfigServer <config.json> <port>, then point the library at it with
 * the system property weldero.config.host=http://localhost:<port>.
 */
package configservice;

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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parses each request's query into decoded name-value pairs and first records the raw query, or an
 * empty string when there is none, in queries so tests can check what the library sent. A repeated
 * name gives its first value, but every reject or skip value counts, and pairs without '=' are
 * dropped. A unit answer is a copy of the stored unit with a filtered networks array, so the
 * loaded config stays unchanged. Nothing is served until start(), and main defaults the port to
 * 8089.
 */
public final class ConfigServer {
    private final JSONObject config;
    private final HttpServer server;
    /** The query string of each request served, in order. */
    public final List<String> queries = new CopyOnWriteArrayList<>();

    public ConfigServer(String configJson, int port) throws IOException, JSONException {
        this.config = new JSONObject(configJson);
        this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v2/app-configs/", exchange -> answer(exchange, appConfig(params(exchange))));
        server.createContext("/v2/ad-unit-configs/", exchange -> {
            try {
                answer(exchange, unitConfig(params(exchange)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to set as weldero.config.host. */
    public String host() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private List<String[]> params(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        queries.add(query == null ? "" : query);
        List<String[]> params = new ArrayList<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.add(new String[] {
                    URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) });
        }
        return params;
    }

    private static String param(List<String[]> params, String name) {
        for (String[] p : params) if (p[0].equals(name)) return p[1];
        return null;
    }

    private JSONObject appConfig(List<String[]> params) {
        JSONObject apps = config.optJSONObject("apps");
        String key = param(params, "appKey");
        return apps == null || key == null ? null : apps.optJSONObject(key);
    }

    private JSONObject unitConfig(List<String[]> params) throws JSONException {
        JSONObject units = config.optJSONObject("units");
        String id = param(params, "adUnitId");
        JSONObject unit = units == null || id == null ? null : units.optJSONObject(id);
        if (unit == null) return null;
        Set<String> left = new HashSet<>();
        for (String[] p : params) if (p[0].equals("reject") || p[0].equals("skip")) left.add(p[1]);
        JSONArray networks = unit.optJSONArray("networks");
        JSONArray kept = new JSONArray();
        for (int i = 0; networks != null && i < networks.length(); i++) {
            JSONObject network = networks.getJSONObject(i);
            if (!left.contains(network.optString("network"))) kept.put(network);
        }
        JSONObject answer = new JSONObject(unit.toString());
        answer.put("networks", kept);
        return answer;
    }

    private static void answer(HttpExchange exchange, JSONObject body) throws IOException {
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        ConfigServer server = new ConfigServer(json, args.length > 1 ? Integer.parseInt(args[1]) : 8089).start();
        System.out.println("config stand-in on " + server.host());
    }
}
