// Part of the backend stand-in (stubs/server): one HTTP exchange, its parameters and its reply.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Call {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final HttpExchange exchange;
    final String method;
    final String path;
    final byte[] body;
    private final Map<String, String> params = new HashMap<>();

    /** formBody: decode an x-www-form-urlencoded body into the parameters (API calls only). */
    Call(HttpExchange exchange, boolean formBody) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        decode(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (formBody && type != null && type.startsWith("application/x-www-form-urlencoded"))
            decode(new String(body, StandardCharsets.UTF_8));
    }

    private void decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A query or form parameter; "" when absent. */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A request header; "" when absent. */
    String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value.trim();
    }

    /** "https://" + the host the client asked for: every URL in a reply points back here. */
    String base() {
        String host = header("Host");
        return "https://" + (host.isEmpty() ? Backend.HOST : host.replaceFirst(":443$", ""));
    }

    /** The envelope every API reply uses: {"status":{"id":..,"message":..},"data":..}. */
    void reply(int httpCode, int statusId, String message, JsonElement data) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("id", statusId);
        status.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.add("status", status);
        envelope.add("data", data);
        send(httpCode, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    void ok(JsonElement data) throws IOException {
        reply(200, Status.OK, "OK", data);
    }

    /** A business failure: HTTP 200 with a status id other than 1, as the app expects. */
    void fail(int statusId, String message) throws IOException {
        reply(200, statusId, message, null);
    }

    void send(int httpCode, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        // The server closes such connections; saying so keeps clients from reusing them.
        if (header("Connection").equalsIgnoreCase("close")) exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(httpCode, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The status ids the app reads (1, 3/7, 4) and the stand-in's other failures. */
    static final class Status {
        static final int OK = 1;
        static final int NOT_FOUND = 2;
        static final int ACCOUNT_INVALID = 3;
        static final int EMAIL_TAKEN = 4;
        static final int BAD_REQUEST = 5;
        static final int REFUSED = 6;
        static final int SESSION_INVALID = 7;
        static final int UPLOAD_MISSING = 8;
    }
}
