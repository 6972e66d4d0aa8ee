// The backend stand-in (stubs/server): a small HTTPS server that answers the app's REST calls
// (rest/client/RestClient_) from an in-memory store seeded by stubs/server/seed.json, and serves the
// upload PUTs, the uploaded videos, the media files and the web pages its replies name. It listens
// on 127.0.0.1:443 as platform.example. The REST root, the apiKey every call must carry and the
// legal page's path are read from the app's res/values at start.
// Run from the project root (or with -Dbackend.root=<project root>):
//   java -cp target/classes:<gson jar> backend.Backend
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public final class Backend implements HttpHandler {
    static final String HOST = "platform.example";
    static final int PORT = 443;
    private static HttpsServer server;
    private static Backend running;

    private final Store store;
    private final String apiKey;
    private final String restRoot;
    private final AccountApi accounts;
    private final CatalogApi catalog;
    private final VideoApi videos;
    private final Media media;
    private final Pages pages;

    private Backend(Path root) throws Exception {
        Map<String, String> strings = appStrings(root.resolve("src/main/res/values"));
        apiKey = required(strings, "rest_api_key");
        restRoot = required(strings, "rest_services_base_url");
        store = new Store(root.resolve("stubs/server/seed.json"));
        accounts = new AccountApi(store);
        catalog = new CatalogApi(store);
        videos = new VideoApi(store);
        media = new Media(store);
        pages = new Pages(store, required(strings, "STATIC_PAGE_BASE_URL") + required(strings, "WEB_PAGE_LEGAL_URL"));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend: https://" + HOST + " listening on 127.0.0.1:" + PORT);
    }

    /**
     * Starts the stand-in in this JVM unless something already listens on 127.0.0.1:443 (for tests
     * and the app's start command); true if it started it. Its threads are daemons, so it ends with
     * the JVM.
     */
    public static synchronized boolean ensureRunning() throws Exception {
        if (server != null || listening()) return false;
        Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> {
            try {
                start();
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "backend-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] != null) throw failure[0];
        System.out.println("backend: started in this JVM on 127.0.0.1:" + PORT);
        return true;
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 1000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Threads inherit the starting thread's daemon flag: main() keeps the JVM alive, tests don't. */
    private static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path root = Path.of(System.getProperty("backend.root", ".")).toAbsolutePath().normalize();
        Backend backend = new Backend(root);
        SSLContext tls = Tls.prepare(root.resolve("target/backend"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        boolean daemon = Thread.currentThread().isDaemon();
        https.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(daemon);
            return thread;
        }));
        https.createContext("/", backend);
        https.start();
        server = https;
        running = backend;
    }

    /** The push token last registered for a device on the server this class started (null if none). */
    public static String deviceToken(String deviceId) {
        Store.Device device = running == null ? null : running.store.devices.get(deviceId);
        return device == null ? null : device.fcmToken;
    }

    /** The account a device is attached to on that server (0 if none). */
    public static int deviceAccountId(String deviceId) {
        Store.Device device = running == null ? null : running.store.devices.get(deviceId);
        return device == null ? 0 : device.accountId;
    }

    /** The filmed person's e-mail stored with the video of that title (uploadAnonymousVideo), else null. */
    public static String videoSubjectEmail(String title) {
        if (running != null)
            for (Store.Video video : running.store.videos.values())
                if (video.title.equals(title)) return video.subjectEmail == null || video.subjectEmail.isEmpty() ? null : video.subjectEmail;
        return null;
    }

    /** The <string> values of the app's res/values/*.xml. */
    private static Map<String, String> appStrings(Path valuesDir) throws Exception {
        Map<String, String> strings = new HashMap<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(valuesDir, "*.xml")) {
            for (Path file : files) {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile())
                        .getElementsByTagName("string");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element string = (Element) nodes.item(i);
                    String value = string.getTextContent().trim();
                    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
                        value = value.substring(1, value.length() - 1);
                    strings.put(string.getAttribute("name"), value.replaceAll("\\\\(.)", "$1"));
                }
            }
        }
        return strings;
    }

    private static String required(Map<String, String> strings, String name) {
        String value = strings.get(name);
        if (value == null) throw new IllegalStateException("backend: string " + name + " missing in src/main/res/values");
        return value;
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.startsWith(restRoot) ? path.substring(restRoot.length()) : "";
            boolean api = endpoint.matches("/(account|client-group|video)-service/.*");
            Call call = new Call(exchange, api);
            synchronized (store) {
                if (api && !apiKey.equals(call.header("apiKey"))) {
                    call.reply(401, Call.Status.REFUSED, "apiKey refused", null);
                } else if (api) {
                    endpoint = call.method + " " + endpoint;
                    if (!accounts.handle(endpoint, call) && !catalog.handle(endpoint, call) && !videos.handle(endpoint, call))
                        call.reply(404, Call.Status.NOT_FOUND, "no such endpoint", null);
                } else if (!videos.handleFile(call) && !media.handle(call) && !pages.handle(call)) {
                    call.send(404, "text/plain", "not found".getBytes());
                }
            }
        } catch (Exception e) {
            // A client whose connection broke off mid-request (a cancelled upload, a lost network) is no fault here.
            if (e instanceof IOException) System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " broken off: " + e);
            else e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the reply had begun already
            }
            exchange.close();
        }
    }
}
