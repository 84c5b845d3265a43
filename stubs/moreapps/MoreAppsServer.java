// Stand-in for the app maker's more-apps server (it can't be had here): answers the more_app_by_id
// POST on this machine from catalog.json beside this file, and serves the icons it names.
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MoreAppsServer {
    public static final String PATH = "/static_store/service/more_app_by_id";
    private final HttpServer server;

    /** Starts on the loopback address, on a free port. */
    public MoreAppsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::answer);
        server.createContext("/icons/", this::icon);
        server.start();
    }

    public String url() {
        return base() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String appId = null;
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals("app_id")) {
                appId = URLDecoder.decode(nameValue[1], "UTF-8");
            }
        }
        JSONObject reply = new JSONObject();
        try (InputStream in = MoreAppsServer.class.getResourceAsStream("catalog.json")) {
            JSONObject catalog = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray apps = appId == null ? null : catalog.optJSONArray(appId);
            reply.put("status", apps == null ? "0" : "1");
            if (apps != null) {
                reply.put("APP_IMAGE", base() + "/icons/");
                reply.put("data", apps);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icons/".length());
        try (InputStream in = name.contains("/") ? null : MoreAppsServer.class.getResourceAsStream("icons/" + name)) {
            if (in == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
