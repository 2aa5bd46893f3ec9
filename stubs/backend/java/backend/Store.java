// Stand-in for the shop's PHP backend (for tests and local runs): seed data and in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every top-level array of seed.json becomes a table of JsonObject rows (users, products, ...); other
 * top-level values are read with seed(key). New tables (cart, orders, wishlist, ...) appear on first use.
 * Cart rows carry "owner" = owner(user_id, token): the user's rows, or a guest's rows keyed by token.
 */
public final class Store {
    private final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Off: no gateway can verify a payment here, so a confirmation never makes an order paid. Only test code turns it on. */
    public volatile boolean paymentsVerified;

    Store(JsonObject seed) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            }
        }
    }

    /** Reads the file named by -Dbackend.seed, else stubs/backend/seed.json under the working dir. */
    public static Store load() {
        return load(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
    }

    public static Store load(Path file) {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("seed not readable: " + file.toAbsolutePath(), e);
        }
    }

    public JsonElement seed(String key) { return seed.get(key); }

    public JsonObject settings() { return seed.getAsJsonObject("settings"); }

    public String setting(String key) { return s(settings(), key); }

    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    /** find and findAll hold the store's lock, as requests do, so a test may read while one is answered. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject r : table(table)) if (s(r, key).equals(value)) return r;
        return null;
    }

    public synchronized List<JsonObject> findAll(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (s(r, key).equals(value)) out.add(r);
        return out;
    }

    public JsonObject byId(String table, String id) { return id.isEmpty() ? null : find(table, "id", id); }

    public String nextId(String table) {
        long max = 0;
        for (JsonObject r : table(table)) {
            try { max = Math.max(max, Long.parseLong(s(r, "id"))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    /** Adds the row, giving it the next numeric "id" when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (s(row, "id").isEmpty()) row.addProperty("id", nextId(table));
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, String id) {
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (s(it.next(), "id").equals(id)) { it.remove(); return true; }
        }
        return false;
    }

    public JsonObject user(String id) { return byId("users", id); }

    /** A user by mobile, e-mail (any case) or user name. */
    public JsonObject userByLogin(String login) {
        if (login.isEmpty()) return null;
        for (JsonObject u : table("users")) {
            if (login.equals(s(u, "mobile")) || login.equalsIgnoreCase(s(u, "email")) || login.equals(s(u, "user_name"))) return u;
        }
        return null;
    }

    public JsonObject product(String id) { return byId("products", id); }

    public JsonObject category(String id) { return byId("categories", id); }

    public List<JsonObject> children(String parentId) { return findAll("categories", "parent", parentId); }

    /** The category id and the ids of all its descendants. */
    public List<String> categoryTree(String id) {
        List<String> out = new ArrayList<>();
        if (category(id) == null) return out;
        out.add(id);
        for (int i = 0; i < out.size(); i++) for (JsonObject c : children(out.get(i))) out.add(s(c, "id"));
        return out;
    }

    /** Cart owner key: "u:<user_id>", or "t:<token>" for a guest (user_id "" or "0"). */
    public static String owner(String userId, String token) {
        return userId.isEmpty() || userId.equals("0") ? "t:" + token : "u:" + userId;
    }

    public List<JsonObject> cart(String owner) { return findAll("cart", "owner", owner); }

    /** Moves the token's guest rows to the user (same prod_id and extra: quantities add up); returns rows moved. */
    public int mergeCart(String token, String userId) {
        List<JsonObject> guest = cart(owner("", token)), mine = cart(owner(userId, token));
        for (JsonObject g : guest) {
            JsonObject same = null;
            for (JsonObject m : mine) {
                if (s(m, "prod_id").equals(s(g, "prod_id")) && String.valueOf(m.get("extra")).equals(String.valueOf(g.get("extra")))) same = m;
            }
            if (same == null) {
                g.addProperty("owner", owner(userId, token));
            } else {
                same.addProperty("qty", num(s(same, "qty")).add(num(s(g, "qty"))).intValue());
                table("cart").removeIf(r -> r == g);
            }
        }
        return guest.size();
    }

    /** A field as text: "" when absent or null, the JSON text for arrays and objects. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) out.add(x.getAsString());
        return out;
    }

    /** The objects of an array field (none when absent). */
    public static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) out.add(x.getAsJsonObject());
        return out;
    }

    /** A new object with the given fields as text. */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }

    public static String or(String v, String def) { return v.isEmpty() ? def : v; }

    public static BigDecimal num(String v) {
        try { return new BigDecimal(v.trim()); } catch (RuntimeException e) { return BigDecimal.ZERO; }
    }

    /** Two-decimal text, as the app's "num" fields expect. */
    public static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
}
