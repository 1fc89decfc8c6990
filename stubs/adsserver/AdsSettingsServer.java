// Stand-in for the ads-settings server that the splash's sendPackageRequest() posts to (the address
// AdClass.adsApi() returns). A plain HTTP server on loopback: a POST whose JSON body has operation
// "get_package" is answered with the ads settings ("ads", "banner", "Interstitial", "native",
// "appopen") that the caller gave it; any other request gets 400.
package adsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdsSettingsServer implements HttpHandler {

    private final HttpServer server;
    /** The reply to every get_package request; the caller may replace it at any time. */
    public volatile JSONObject settings;
    /** The body of the last request received, or null before the first. */
    public volatile JSONObject lastRequest;

    /** Starts serving on 127.0.0.1:port (0 picks a free port). */
    public AdsSettingsServer(int port, JSONObject settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address to set as the system property bgeraserandcutout.adsApi. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] reply = new byte[0];
        int status = 400;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            lastRequest = request;
            if ("POST".equals(exchange.getRequestMethod()) && "get_package".equals(request.optString("operation"))) {
                reply = settings.toString().getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
        } catch (JSONException ignored) {
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply);
        }
    }
}
