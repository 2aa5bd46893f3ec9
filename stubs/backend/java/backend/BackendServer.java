// Stand-in for the shop's PHP backend (for tests and local runs): HTTP server and routing table.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adding an area: write backend.XxxApi with {@code static void register(BackendServer s)} calling
 * {@code s.on("app_name", (form, store) -> obj(...))} per endpoint, and list its name in AREAS (a missing class
 * is skipped). Routing is by path only: "app_name" serves /mobilev2/app_name.php, a name starting with "/" is the
 * full path. Requests run one at a time; state lives in {@link Store} (tables of JsonObject rows).
 */
public final class BackendServer {
    public interface Handler {
        JsonObject handle(Form form, Store store) throws Exception;
    }

    static final String[] AREAS = {"SettingsApi", "AccountApi", "CatalogApi", "CartApi", "OrderApi", "ContentApi"};
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(worker);
    }

    public static BackendServer start(int port) { return start(port, Store.load()); }

    public static BackendServer start(int port, Store store) {
        try {
            BackendServer s = new BackendServer(port, store);
            for (String area : AREAS) {
                try {
                    Class.forName("backend." + area).getDeclaredMethod("register", BackendServer.class).invoke(null, s);
                } catch (ClassNotFoundException notWrittenYet) {
                    // that area is not there yet
                }
            }
            s.http.start();
            return s;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void on(String name, Handler h) { routes.put(name.startsWith("/") ? name : "/mobilev2/" + name + ".php", h); }

    public int port() { return http.getAddress().getPort(); }

    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        worker.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Form form = new Form(path, ex.getRequestHeaders().getFirst("Host"), ex.getRequestURI().getRawQuery(), read(ex.getRequestBody()));
        Handler h = routes.get(path);
        JsonObject out;
        try {
            synchronized (store) {
                out = h == null ? obj("success", 0, "msg", "No such endpoint: " + path) : h.handle(form, store);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = obj("success", 0, "msg", String.valueOf(e));
        }
        boolean html = out.size() == 1 && out.has(HTML);
        byte[] body = (html ? out.get(HTML).getAsString() : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    private static final String HTML = "_html";

    /** A reply sent as the given text (a page or a plain value) instead of JSON. */
    public static JsonObject html(String text) { return obj(HTML, text); }

    /** A JSON object from key, value pairs; values are JsonElements, or turned into JSON by Gson. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on http://127.0.0.1:" + s.port() + "/mobilev2/");
    }
}
