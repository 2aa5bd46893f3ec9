// Stand-in for the shop's PHP backend (for tests and local runs): categories, products, search, filters, deal, wishlist.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.obj;
import static backend.Store.objects;
import static backend.Store.or;
import static backend.Store.pick;
import static backend.Store.s;
import static backend.Store.strings;

final class CatalogApi {
    private static final Pattern PAIR = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern MAIN = Pattern.compile("\"main_id\"\\s*:\\s*\"?([^\",}]+)");
    private static final Pattern SUB = Pattern.compile("\"filter_id\"\\s*:\\s*\"?([^\",}]+)");

    static void register(BackendServer s) {
        s.on("app_home_categories", CatalogApi::categories);
        s.on("app_prod_filters", CatalogApi::filters);
        s.on("app_products_list", CatalogApi::productList);
        s.on("app_deal_product_list", CatalogApi::dealList);
        s.on("app_search_list", CatalogApi::searchList);
        s.on("app_products_detail", CatalogApi::detail);
        s.on("app_product_discount", CatalogApi::discounts);
        s.on("app_product_inq", CatalogApi::inquiry);
        s.on("app_wishlist", CatalogApi::wishlist);
        s.on("app_slider", CatalogApi::slider);
        s.on("app_banners", CatalogApi::homeBanners);
        s.on("app_home_product", CatalogApi::homeSections);
        s.on("app_brand_products", CatalogApi::brands);
        s.on("app_cities", CatalogApi::cities);
        s.on("app_check_pincode", CatalogApi::checkPincode);
        s.on("app_add_unemployed_job", (f, st) -> request(f, st, "unemployed_jobs", "job"));
        s.on("app_add_whole_sale", (f, st) -> request(f, st, "whole_sale", "wholesale customer"));
    }

    /** Children of cat_id, or the top level; with pincode/citi_name only categories offering products there. */
    static JsonObject categories(Form f, Store st) {
        JsonArray data = new JsonArray();
        for (JsonObject c : st.children(f.has("cat_id") ? f.get("cat_id") : "0")) if (offered(st, c, f)) data.add(category(st, c, f));
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    static JsonObject category(Store st, JsonObject c, Form f) {
        String id = s(c, "id"), leaf = st.children(id).isEmpty() ? "1" : "0";
        JsonArray sub = new JsonArray();
        for (JsonObject k : st.children(id)) if (offered(st, k, f)) sub.add(category(st, k, f));
        return obj("id", id, "name", s(c, "name"), "image", f.url(s(c, "image")), "sub_type", leaf, "type", leaf,
                "sub", sub, "banners", banners(objects(c, "banners"), f), "inquiry_button", or(s(c, "inquiry_button"), "0"));
    }

    /** Filter groups, with only the options that products of the category (catid) use. */
    static JsonObject filters(Form f, Store st) {
        String cat = f.get("catid");
        List<String> tree = st.categoryTree(cat);
        Set<String> used = new HashSet<>();
        for (JsonObject p : st.table("products")) if (cat.isEmpty() || tree.contains(s(p, "cat_id"))) used.addAll(options(p));
        JsonArray data = new JsonArray();
        for (JsonObject g : st.table("filters")) {
            JsonArray opts = new JsonArray();
            for (JsonObject o : objects(g, "options")) if (used.contains(s(o, "id"))) opts.add(pick(o, "id", "name"));
            if (opts.size() > 0) data.add(obj("id", s(g, "id"), "name", s(g, "name"), "sub_filters", obj("success", 1, "data", opts)));
        }
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** One page (ofstr = offset, ofend = page size) of the filtered, sorted products, in a single group. */
    static JsonObject productList(Form f, Store st) {
        List<JsonObject> all = select(st, f, f.get("cat_id"));
        if (all.isEmpty()) return obj("success", 0, "data", new JsonArray(), "msg", "No products found");
        JsonArray rows = new JsonArray();
        for (JsonObject p : page(all, f)) rows.add(row(st, p, f));
        String name = f.has("cat_id") ? s(st.category(f.get("cat_id")), "name") : f.has("brand_id") ? s(st.byId("brands", f.get("brand_id")), "name")
                : f.has("vendor_id") ? s(st.user(f.get("vendor_id")), "store_name") : or(f.get("srch"), "Products");
        JsonArray groups = new JsonArray();
        groups.add(obj("name", name, "products", obj("success", rows.size() > 0 ? 1 : 0, "total_prods", all.size(), "data", rows)));
        return obj("success", 1, "data", groups);
    }

    /** The deal's products while today is within start_date..end_date. */
    static JsonObject dealList(Form f, Store st) {
        JsonElement e = st.seed("deal");
        JsonObject d = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        String from = s(d, "start_date"), to = s(d, "end_date"), today = LocalDate.now().toString();
        JsonArray rows = new JsonArray();
        if (today.compareTo(from) >= 0 && today.compareTo(to) <= 0) {
            for (String id : strings(d, "products")) {
                JsonObject p = st.product(id);
                if (p != null && located(p, f)) rows.add(row(st, p, f));
            }
        }
        return obj("success", rows.size() > 0 ? 1 : 0, "data", obj("id", s(d, "id"), "header_title", s(d, "header_title"),
                "start_date", from, "end_date", to, "products", rows));
    }

    /** Categories whose name contains srch (is_cat "1"), then matching products; paged like the list. */
    static JsonObject searchList(Form f, Store st) {
        String q = f.get("srch").toLowerCase();
        List<JsonObject> hits = new ArrayList<>();
        if (!q.isEmpty() && !f.has("vendor_id")) {
            for (JsonObject c : st.table("categories")) {
                if (s(c, "name").toLowerCase().contains(q) && offered(st, c, f)) {
                    hits.add(obj("is_cat", "1", "id", s(c, "id"), "name", s(c, "name"), "price", "0.00", "sprice", "", "image", f.url(s(c, "image")),
                            "featured_image", "", "qty", "0", "vendor_id", "", "vendor_name", ""));
                }
            }
        }
        for (JsonObject p : select(st, f, "")) {
            JsonObject r = pick(row(st, p, f), "id", "name", "price", "sprice", "image", "featured_image", "qty", "vendor_id", "vendor_name");
            r.addProperty("is_cat", "0");
            hits.add(r);
        }
        JsonArray data = new JsonArray();
        for (JsonObject r : page(hits, f)) data.add(r);
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** A list row plus category, brand, mrp, description, link, images, add-on extras and in_wishlist ("0"/"1"). */
    static JsonObject detail(Form f, Store st) {
        JsonObject p = st.product(f.get("prod_id"));
        if (p == null) return obj("success", 0, "data", obj("msg", "Product not found"));
        JsonObject d = row(st, p, f);
        for (String k : new String[]{"cat_id", "brand_id", "mrp", "gst_per", "description", "product_link"}) d.addProperty(k, s(p, k));
        d.addProperty("brand_name", s(st.byId("brands", s(p, "brand_id")), "name"));
        JsonArray images = new JsonArray(), extras = new JsonArray();
        if (!s(p, "image").isEmpty()) images.add(f.url(s(p, "image")));
        for (String i : strings(p, "images")) images.add(f.url(i));
        for (JsonObject x : objects(p, "extras")) extras.add(pick(x, "id", "name"));
        d.add("images", images);
        d.add("extras", extras);
        d.addProperty("in_wishlist", wished(st, f.get("user_id"), s(p, "id")) != null ? "1" : "0");
        return obj("success", 1, "data", d);
    }

    /** Quantity discount tiers: types "2" = flat amount off, else percent. */
    static JsonObject discounts(Form f, Store st) {
        JsonArray data = new JsonArray();
        for (JsonObject t : objects(st.product(f.get("prod_id")), "discounts")) data.add(pick(t, "types", "min_qty", "max_qty", "amts"));
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** Keeps a product inquiry: prod_id, message, and a mobile or e-mail (the user's own when logged in). */
    static JsonObject inquiry(Form f, Store st) {
        JsonObject p = st.product(f.get("prod_id")), u = st.user(f.get("user_id"));
        String mobile = or(f.get("mobile"), s(u, "mobile")), email = or(f.get("email"), s(u, "email")), msg = f.get("message");
        if (p == null) return obj("success", 0, "data", obj("msg", "Product not found"));
        if (msg.isEmpty() || mobile.isEmpty() && email.isEmpty()) return obj("success", 0, "data", obj("msg", "Enter your mobile or e-mail and a message"));
        st.insert("inquiries", obj("prod_id", s(p, "id"), "user_id", s(u, "id"), "name", or(f.get("name"), s(u, "fname")), "mobile", mobile,
                "email", email, "message", msg, "created", LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        return obj("success", 1, "data", obj("msg", "Thank you, we will contact you soon"));
    }

    /** flag 1 = add prod_id, 2 = list (data [product]), 3 = remove prod_id; user_id required. */
    static JsonObject wishlist(Form f, Store st) {
        String uid = f.get("user_id"), pid = f.get("prod_id"), flag = f.get("flag");
        if (flag.equals("2")) {
            JsonArray data = new JsonArray();
            for (JsonObject w : st.findAll("wishlist", "user_id", uid)) {
                JsonObject p = st.product(s(w, "prod_id"));
                if (p != null) data.add(row(st, p, f));
            }
            return obj("success", data.size() > 0 ? 1 : 0, "data", data);
        }
        JsonObject w = wished(st, uid, pid);
        String msg = st.user(uid) == null ? "Please login first"
                : flag.equals("1") ? (st.product(pid) == null ? "Product not found" : null)
                : flag.equals("3") ? (w == null ? "Product is not in your wishlist" : null) : "Unknown flag";
        if (msg != null) return obj("success", 0, "data", obj("msg", msg));
        if (flag.equals("3")) st.remove("wishlist", s(w, "id"));
        else if (w == null) st.insert("wishlist", obj("user_id", uid, "prod_id", pid));
        return obj("success", 1, "data", obj("msg", flag.equals("3") ? "Removed from wishlist" : "Added to wishlist"));
    }

    /** Home slider: type "1" opens category redirection_id, "2" product redirection_id. */
    static JsonObject slider(Form f, Store st) {
        JsonArray data = new JsonArray();
        for (JsonObject b : st.table("sliders")) {
            JsonObject o = pick(b, "id", "name", "image", "type", "redirection_id");
            o.addProperty("image", f.url(s(b, "image")));
            data.add(o);
        }
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    static JsonObject homeBanners(Form f, Store st) {
        JsonArray data = banners(st.table("banners"), f);
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** Home sections: per home_sections entry its category's newest products (limit) and banners; id = category id. */
    static JsonObject homeSections(Form f, Store st) {
        JsonArray data = new JsonArray();
        for (JsonObject sec : st.table("home_sections")) {
            JsonObject c = st.category(s(sec, "cat_id"));
            List<JsonObject> all = select(st, f, s(sec, "cat_id"));
            JsonArray rows = new JsonArray();
            for (JsonObject p : all.subList(0, Math.min(all.size(), Integer.parseInt(or(s(sec, "limit"), "6"))))) rows.add(row(st, p, f));
            if (c != null && rows.size() > 0) {
                data.add(obj("id", s(c, "id"), "header_title", or(s(sec, "header_title"), s(c, "name")), "products", rows, "banners", banners(objects(c, "banners"), f)));
            }
        }
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** Brands as shop-by-brand tiles; sub = the leaf categories of their products (type "1" opens the brand's list). */
    static JsonObject brands(Form f, Store st) {
        JsonArray data = new JsonArray();
        for (JsonObject b : st.table("brands")) {
            Set<String> cats = new LinkedHashSet<>();
            for (JsonObject p : st.findAll("products", "brand_id", s(b, "id"))) if (located(p, f)) cats.add(s(p, "cat_id"));
            JsonArray sub = new JsonArray();
            for (String id : cats) {
                JsonObject c = st.category(id);
                if (c != null) sub.add(obj("id", id, "name", s(c, "name"), "image", f.url(s(c, "image")), "sub_type", "1", "type", "1",
                        "sub", new JsonArray(), "banners", new JsonArray(), "inquiry_button", "0"));
            }
            data.add(obj("id", s(b, "id"), "name", s(b, "name"), "image", f.url(s(b, "image")), "sub_type", "1", "sub", sub, "banners", banners(objects(b, "banners"), f)));
        }
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** The cities that have a deliverable pincode: data [{city}]. */
    static JsonObject cities(Form f, Store st) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject p : st.table("pincodes")) if (!s(p, "status").equals("0")) names.add(s(p, "city"));
        JsonArray data = new JsonArray();
        for (String c : names) data.add(obj("city", c));
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** success 1 when pincode is known and deliverable; data {msg, city}. */
    static JsonObject checkPincode(Form f, Store st) {
        JsonObject p = st.find("pincodes", "pin_code", f.get("pincode"));
        if (p == null || s(p, "status").equals("0")) return obj("success", 0, "data", obj("msg", "Delivery not available in your area!"));
        return obj("success", 1, "data", obj("msg", "Delivery available in " + s(p, "city"), "city", s(p, "city")));
    }

    /** Keeps one request per user (user_id) in table; data {msg}. */
    static JsonObject request(Form f, Store st, String table, String what) {
        JsonObject u = st.user(f.get("user_id"));
        if (u == null) return obj("success", 0, "data", obj("msg", "Please login first"));
        if (st.find(table, "user_id", s(u, "id")) != null) return obj("success", 0, "data", obj("msg", "Your " + what + " request is already with us"));
        st.insert(table, obj("user_id", s(u, "id"), "name", (s(u, "fname") + " " + s(u, "lname")).trim(), "mobile", s(u, "mobile"),
                "created", LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        return obj("success", 1, "data", obj("msg", "Thank you, your " + what + " request has been sent"));
    }

    /** Products of category cat (and its sub-categories) when given, brand_id, vendor_id, srch, filters, location; sorted. */
    static List<JsonObject> select(Store st, Form f, String cat) {
        List<String> tree = st.categoryTree(cat);
        String brand = f.get("brand_id"), vendor = f.get("vendor_id"), q = f.get("srch").toLowerCase();
        Map<String, Set<String>> picks = picks(f.get("filters"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.table("products")) {
            if (!cat.isEmpty() && !tree.contains(s(p, "cat_id"))) continue;
            if (!brand.isEmpty() && !brand.equals(s(p, "brand_id")) || !vendor.isEmpty() && !vendor.equals(s(p, "vendor_id"))) continue;
            if (!s(p, "name").toLowerCase().contains(q) || !located(p, f)) continue;
            Set<String> opts = options(p);
            boolean ok = true;
            for (Set<String> group : picks.values()) ok &= !Collections.disjoint(group, opts);
            if (ok) out.add(p);
        }
        Comparator<JsonObject> by;
        boolean desc;
        switch (f.get("ord_name")) {
            case "name": by = Comparator.comparing((JsonObject p) -> s(p, "name").toLowerCase()); desc = false; break;
            case "price": by = Comparator.comparing(CatalogApi::salePrice); desc = false; break;
            case "trending": by = Comparator.comparing((JsonObject p) -> Store.num(s(p, "trending"))); desc = true; break;
            default: by = Comparator.comparing((JsonObject p) -> s(p, "created")); desc = true;
        }
        if (f.has("ord_by") && !f.get("ord_name").equals("trending")) desc = f.get("ord_by").equalsIgnoreCase("desc");
        out.sort(desc ? by.reversed() : by);
        return out;
    }

    /** The product object of the product lists (attribute, attribute_price and attribute_image from its variations). */
    static JsonObject row(Store st, JsonObject p, Form f) {
        JsonObject o = obj("id", s(p, "id"), "prod_type", or(s(p, "prod_type"), "0"), "name", s(p, "name"), "price", s(p, "price"),
                "sprice", s(p, "sprice"), "image", f.url(s(p, "image")), "featured_image", f.url(s(p, "featured_image")),
                "qty", or(s(p, "qty"), "0"), "min_qty", or(s(p, "min_qty"), "0"), "max_qty", or(s(p, "max_qty"), "0"),
                "vendor_id", s(p, "vendor_id"), "vendor_name", s(st.user(s(p, "vendor_id")), "store_name"));
        JsonArray groups = new JsonArray();
        JsonObject prices = new JsonObject();
        for (JsonObject g : objects(p, "attributes")) {
            String mainId = s(g, "main_id");
            JsonObject fg = st.byId("filters", mainId);
            JsonArray opts = new JsonArray();
            for (JsonObject a : objects(g, "options")) {
                String id = s(a, "filter_id");
                JsonObject opt = null;
                for (JsonObject x : objects(fg, "options")) if (s(x, "id").equals(id)) opt = x;
                opts.add(obj("name", s(opt, "name"), "main_id", mainId, "filter_id", id, "main_name", s(fg, "name")));
                // an option without a price has no entry (the app then lists the product without variants)
                if (a.has("price")) prices.add(mainId + "_" + id, obj("price", s(a, "price"), "sale_price", s(a, "sale_price"), "qty", or(s(a, "qty"), "0"),
                        "min_qty", or(s(a, "min_qty"), "0"), "max_qty", or(s(a, "max_qty"), "0")));
            }
            groups.add(obj("id", mainId, "name", s(fg, "name"), "type", or(s(fg, "type"), "1"), "values", obj("success", 1, "data", opts)));
        }
        o.add("attribute", obj("success", groups.size() > 0 ? 1 : 0, "data", groups));
        o.add("attribute_price", prices.size() > 0 ? obj("data", prices) : new JsonPrimitive(""));
        o.addProperty("attribute_image", "");
        return o;
    }

    static BigDecimal salePrice(JsonObject p) { return Store.num(or(s(p, "sprice"), s(p, "price"))); }

    /** Filter option ids of a product: its "filters" plus its variation options. */
    static Set<String> options(JsonObject p) {
        Set<String> o = new HashSet<>(strings(p, "filters"));
        for (JsonObject g : objects(p, "attributes")) for (JsonObject a : objects(g, "options")) o.add(s(a, "filter_id"));
        return o;
    }

    /** filters text [{"main_id":..,"filter_id":..},..] (read leniently) as group id -> chosen option ids. */
    static Map<String, Set<String>> picks(String filters) {
        Map<String, Set<String>> out = new HashMap<>();
        for (Matcher m = PAIR.matcher(filters); m.find(); ) {
            Matcher main = MAIN.matcher(m.group()), sub = SUB.matcher(m.group());
            if (main.find() && sub.find()) out.computeIfAbsent(main.group(1).trim(), k -> new HashSet<>()).add(sub.group(1).trim());
        }
        return out;
    }

    /** With citi_name (or else pincode) set, a product must list it in "cities" ("pincodes"); an empty list = everywhere. */
    static boolean located(JsonObject p, Form f) {
        String key = f.has("citi_name") ? "cities" : f.has("pincode") ? "pincodes" : null;
        if (key == null || strings(p, key).isEmpty()) return true;
        String want = f.get(key.equals("cities") ? "citi_name" : "pincode");
        for (String v : strings(p, key)) if (v.equalsIgnoreCase(want)) return true;
        return false;
    }

    static boolean offered(Store st, JsonObject c, Form f) {
        if (!f.has("citi_name") && !f.has("pincode")) return true;
        List<String> tree = st.categoryTree(s(c, "id"));
        for (JsonObject p : st.table("products")) if (tree.contains(s(p, "cat_id")) && located(p, f)) return true;
        return false;
    }

    static JsonArray banners(List<JsonObject> list, Form f) {
        JsonArray out = new JsonArray();
        for (JsonObject b : list) {
            JsonObject o = pick(b, "name", "image", "type", "redirection_id", "btn_text", "text1", "text2");
            o.addProperty("image", f.url(s(b, "image")));
            o.addProperty("type", or(s(b, "type"), "0"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject wished(Store st, String uid, String pid) {
        for (JsonObject w : st.findAll("wishlist", "user_id", uid)) if (s(w, "prod_id").equals(pid)) return w;
        return null;
    }

    static <T> List<T> page(List<T> all, Form f) {
        int from = Math.max(0, f.num("ofstr", 0)), size = f.num("ofend", all.size());
        if (size <= 0) size = all.size();
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
