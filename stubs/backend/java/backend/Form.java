// Stand-in for the shop's PHP backend (for tests and local runs): the parameters of one request.
package backend;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Query string and body pairs (body wins); url-encoded or raw "k=v&k=v" split on the first '='. */
public final class Form {
    public final String path;
    private final String host;
    private final Map<String, String> params = new LinkedHashMap<>();

    public Form(String path, String host, String query, String body) {
        this.path = path;
        this.host = host == null ? "" : host;
        parse(query);
        parse(body);
    }

    private void parse(String s) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** The trimmed value, "" when absent. */
    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    public boolean has(String key) { return !get(key).isEmpty(); }

    public int num(String key, int def) {
        try { return Integer.parseInt(get(key)); } catch (NumberFormatException e) { return def; }
    }

    public Map<String, String> all() { return params; }

    /** An image path of the seed as an absolute URL on the host the app called; "" stays "". */
    public String url(String path) {
        if (path.isEmpty() || path.contains("://") || host.isEmpty()) return path;
        return "http://" + host + (path.startsWith("/") ? "" : "/") + path;
    }
}
