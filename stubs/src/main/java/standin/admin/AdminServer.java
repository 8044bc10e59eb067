// Stand-in for the server's admin REST API: token, home, machines, machine, service, service edit and licences of a state file.
package standin.admin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves /arcgis/admin on 127.0.0.1. The state file holds
 * {"users": {"name": "password"}, "machines": {"GIS1": {"platform": ..., ...}},
 * "services": {"SampleWorld.MapServer": {configuration}}, "licenses": {...}}.
 * Every answer is JSON with HTTP 200; a failure is an error document
 * {"status": "error", "code": 498/499/500, "messages": [...]}.
 */
public final class AdminServer {

    public static final String CURRENT_VERSION = "11.1";
    public static final String FULL_VERSION = "11.1.0";

    private final JSONObject state;
    // token -> the referer it was issued for
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    private AdminServer(JSONObject state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/arcgis/admin", this::handle);
    }

    /** Starts the server on the port with the state read from the file. */
    public static AdminServer start(Path stateFile, int port) throws IOException {
        AdminServer admin = new AdminServer(new JSONObject(Files.readString(stateFile, StandardCharsets.UTF_8)), port);
        admin.server.start();
        return admin;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: AdminServer <state.json> [port]");
            System.exit(2);
        }
        start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 6080);
        System.err.println("admin stand-in at http://127.0.0.1:" + (args.length > 1 ? args[1] : "6080") + "/arcgis/admin");
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        synchronized (this) {
            answer = answer(exchange);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = parameters(exchange.getRequestURI().getRawQuery());
        params.putAll(parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath().substring("/arcgis/admin".length()).replaceAll("/+$", "");
        // A request without f=json gets an error document here, unlike ArcGIS Server, whose admin
        // directory answers such requests with HTML pages.
        if (!"json".equals(params.get("f"))) {
            return error(500, "only f=json is answered");
        }
        if (path.equals("/generateToken")) {
            return generateToken(params);
        }
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            return error(499, "Token Required.");
        }
        if (!tokens.containsKey(token) || !Objects.equals(tokens.get(token), exchange.getRequestHeaders().getFirst("Referer"))) {
            return error(498, "Invalid Token.");
        }
        if (path.isEmpty()) {
            return new JSONObject().put("resources", new JSONArray().put("machines").put("services").put("system"))
                    .put("currentVersion", Double.parseDouble(CURRENT_VERSION)).put("fullVersion", FULL_VERSION);
        }
        JSONObject machines = state.optJSONObject("machines", new JSONObject());
        if (path.equals("/machines")) {
            JSONArray list = new JSONArray();
            for (String name : machines.keySet()) {
                list.put(new JSONObject().put("machineName", name)
                        .put("adminURL", "http://" + name + ":6080/arcgis/admin"));
            }
            return new JSONObject().put("machines", list);
        }
        if (path.startsWith("/machines/")) {
            String name = path.substring("/machines/".length());
            JSONObject machine = machines.optJSONObject(name);
            return machine == null ? error(500, "Machine '" + name + "' does not exist.")
                    : new JSONObject(machine.toString()).put("machineName", name);
        }
        if (path.equals("/system/licenses")) {
            return state.optJSONObject("licenses", new JSONObject());
        }
        JSONObject services = state.optJSONObject("services", new JSONObject());
        if (path.startsWith("/services/")) {
            boolean edit = path.endsWith("/edit");
            String name = path.substring("/services/".length(), edit ? path.length() - "/edit".length() : path.length());
            if (!services.has(name)) {
                return error(500, "Service '" + name + "' does not exist.");
            }
            if (!edit) {
                return services.getJSONObject(name);
            }
            String config = params.get("service");
            if (config == null || !config.trim().startsWith("{")) {
                return error(500, "The service configuration is not a JSON object.");
            }
            // The new configuration only replaces the entry in memory: the state file is not
            // rewritten and nothing is restarted, whereas ArcGIS Server saves the edit and
            // restarts the service.
            services.put(name, new JSONObject(config));
            return new JSONObject().put("status", "success");
        }
        return error(500, "Could not find resource or operation '" + path + "'.");
    }

    private JSONObject generateToken(Map<String, String> params) {
        String password = state.optJSONObject("users", new JSONObject()).optString(params.getOrDefault("username", ""), null);
        if (password == null || !password.equals(params.get("password"))) {
            return error(500, "Unable to generate token. Username or password is incorrect.");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, "referer".equals(params.get("client")) ? params.get("referer") : null);
        // The expiry is reported but never checked, so a token here stays valid until the server
        // stops, unlike ArcGIS Server, which rejects expired tokens.
        return new JSONObject().put("token", token).put("expires", System.currentTimeMillis() + 3600000L);
    }

    private static JSONObject error(int code, String message) {
        return new JSONObject().put("status", "error").put("code", code).put("messages", new JSONArray().put(message));
    }

    private static Map<String, String> parameters(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
