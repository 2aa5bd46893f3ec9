// Stand-in for the shop's PHP backend (for tests and local runs): orders, cancel, reviews, returns, quick orders,
// vendor orders, the delivery person's location, and a directions service for live tracking.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.obj;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.objects;
import static backend.Store.or;
import static backend.Store.pick;
import static backend.Store.s;

/**
 * Order rows (table "orders") carry user_id and the fields the app reads, products[] included; a product's vendor is
 * its vendor_id, else the catalogue's. Order status ids: 0 Pending, 1 Processing, 2 Shipped, 3 Cancelled, 5 Delivered;
 * a vendor's own status (vendor_status {vendor id: id}) counts 0 Pending .. 3 Delivered, 4 Cancelled.
 */
final class OrderApi {
    private static final String[] ORDER_KEYS = {"id", "name", "lname", "email", "mobile", "add", "city", "state", "pincode", "bill_gst",
            "note", "date", "delivery_date", "delivery_time", "delivery_id", "delivery_status_id", "delivery_paid",
            "delivery_status_date_time", "latitude", "longitude"};
    private static final String[] PRODUCT_KEYS = {"prod_id", "name", "quantity", "cart_image", "file_text", "invoice",
            "order_track_link", "order_track_info", "order_track_id", "allow_return", "return_type", "return_amt", "return_status"};
    private static final String[] VEM_NAMES = {"Pending", "Processing", "Shipped", "Delivered", "Cancelled"};
    private static final String[] VEM_TO_ORDER = {"0", "1", "2", "5", "3"};

    static void register(BackendServer s) {
        s.on("app_my_orders", OrderApi::myOrders);
        s.on("app_order_detail", OrderApi::detail);
        s.on("app_cancel_order", OrderApi::cancel);
        s.on("app_list_review", OrderApi::listReviews);
        s.on("app_add_review", OrderApi::addReview);
        s.on("app_add_return", OrderApi::addReturn);
        s.on("app_my_quick_orders", OrderApi::quickOrders);
        s.on("app_add_quick_order", OrderApi::addQuickOrder);
        s.on("app_vendor_orders_new", OrderApi::vendorOrders);
        s.on("app_vendor_order_update", OrderApi::vendorUpdate);
        s.on("app_get_delboys_locations", OrderApi::delBoyLocation);
        s.on("/maps/api/directions/json", OrderApi::directions);
    }

    /**
     * success 0 = data: the user's orders (a delivery person's: the orders given to them), newest first; with date only that day's,
     * not cancelled (count 0 when none). Without date and with no orders: success 1 and a message, as the order lists expect.
     */
    static JsonObject myOrders(Form f, Store st) {
        String uid = f.get("user_id"), date = f.get("date");
        boolean delivery = s(st.user(uid), "role").equals("3");
        JsonArray data = new JsonArray();
        for (JsonObject o : newest(st.findAll("orders", delivery ? "delivery_id" : "user_id", uid))) {
            if (uid.isEmpty() || !date.isEmpty() && (!s(o, "date").startsWith(date) || s(o, "status_id").equals("3"))) continue;
            data.add(view(st, o, f));
        }
        if (data.size() == 0 && date.isEmpty()) return obj("success", 1, "msg", "No orders found");
        return obj("success", 0, "count", data.size(), "data", data);
    }

    /** success 0 = data [order]: for its customer, its delivery person, or a vendor of its products. */
    static JsonObject detail(Form f, Store st) {
        String uid = f.get("user_id");
        JsonObject o = st.byId("orders", f.get("order_id"));
        if (o == null || uid.isEmpty() || !uid.equals(s(o, "user_id")) && !uid.equals(s(o, "delivery_id")) && !vendors(st, o).contains(uid)) {
            return obj("success", 1, "msg", "Order not found", "data", new JsonArray());
        }
        JsonArray data = new JsonArray();
        data.add(view(st, o, f));
        return obj("success", 0, "data", data);
    }

    /** The customer cancels a Pending or Processing order while CANCEL_ORDER is "1"; the wallet part and the stock come back. */
    static JsonObject cancel(Form f, Store st) {
        JsonObject o = st.byId("orders", f.get("oid"));
        String status = s(o, "status_id");
        String err = o == null || f.get("uid").isEmpty() || !f.get("uid").equals(s(o, "user_id")) ? "Order not found"
                : !st.setting("CANCEL_ORDER").equals("1") ? "Orders can not be cancelled"
                : !status.equals("0") && !status.equals("1") ? "This order can no longer be cancelled" : null;
        if (err != null) return obj("success", 0, "order", obj("msg", err));
        setStatus(o, "3");
        if (!s(o, "delivery_id").isEmpty() && !s(o, "delivery_id").equals("0")) o.addProperty("delivery_status_id", "4");
        JsonObject u = st.user(s(o, "user_id"));
        BigDecimal wallet = num(s(o, "wallet_price"));
        if (u != null && wallet.signum() > 0) u.addProperty("wallet_balance", money(num(s(u, "wallet_balance")).add(wallet)));
        for (JsonObject item : objects(o, "products")) {
            JsonObject p = st.product(s(item, "prod_id"));
            CartApi.take(st, p, CartApi.variant(st, p, CartApi.extra(item)), num(s(item, "quantity")).intValue());
        }
        return obj("success", 1, "data", obj("msg", "Order #" + s(o, "id") + " cancelled"));
    }

    /** A product's reviews (prod_id), else the user's; each with o_id = the order id. */
    static JsonObject listReviews(Form f, Store st) {
        String key = f.has("prod_id") ? "prod_id" : "user_id";
        JsonArray data = new JsonArray();
        for (JsonObject r : f.has(key) ? st.findAll("reviews", key, f.get(key)) : new ArrayList<JsonObject>()) {
            JsonObject o = pick(r, "id", "o_id", "prod_id", "user_id", "name", "rating", "review", "created");
            o.addProperty("image", url(f, s(r, "image")));
            data.add(o);
        }
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** One review per product of a delivered order of the user; rating 1-5; the product's review becomes "1". */
    static JsonObject addReview(Form f, Store st) {
        JsonObject o = st.byId("orders", f.get("order_id")), p = line(o, f.get("prod_id"));
        int rating = f.num("rating", 0);
        String err = p == null || !f.get("user_id").equals(s(o, "user_id")) ? "Order not found"
                : !s(o, "status_id").equals("5") ? "You can review a product once it is delivered"
                : !or(s(p, "review"), "0").equals("0") ? "You have already reviewed this product"
                : rating < 1 || rating > 5 ? "Please give a rating from 1 to 5" : null;
        if (err != null) return obj("success", 0, "msg", err);
        JsonObject u = st.user(s(o, "user_id"));
        st.insert("reviews", obj("o_id", s(o, "id"), "prod_id", s(p, "prod_id"), "user_id", s(o, "user_id"),
                "name", (s(u, "fname") + " " + s(u, "lname")).trim(), "rating", String.valueOf(rating), "review", f.get("review"),
                "image", image(f.get("image")), "created", now()));
        p.addProperty("review", "1");
        return obj("success", 1, "data", obj("msg", "Thank you for your review"));
    }

    /** A return of a delivered product while RETURN_ALLOW is "1", within RETURN_DAYS of the order date; once per product. */
    static JsonObject addReturn(Form f, Store st) {
        JsonObject o = st.byId("orders", f.get("order_id")), p = line(o, f.get("prod_id"));
        String days = st.setting("RETURN_DAYS").trim();
        String err = p == null || !f.get("user_id").equals(s(o, "user_id")) ? "Order not found"
                : !st.setting("RETURN_ALLOW").equals("1") || s(p, "allow_return").equals("0") ? "This product can not be returned"
                : !s(o, "status_id").equals("5") ? "You can return a product once it is delivered"
                : !s(p, "return_status").isEmpty() ? "A return is already requested for this product"
                : f.get("reason").isEmpty() ? "Please enter the reason for the return"
                : !days.isEmpty() && ageDays(s(o, "date")) > num(days).longValue() ? "The return period is over" : null;
        if (err != null) return obj("success", 0, "msg", err);
        String amt = money(num(s(p, "total_price")));
        st.insert("returns", obj("order_id", s(o, "id"), "prod_id", s(p, "prod_id"), "user_id", s(o, "user_id"), "reason", f.get("reason"),
                "image", image(f.get("image")), "return_status", "Requested", "return_amt", amt, "created", now()));
        p.addProperty("return_status", "Requested");
        p.addProperty("return_amt", amt);
        return obj("success", 1, "data", obj("msg", "Return requested", "return_status", "Requested", "return_amt", amt));
    }

    /** Quick orders: status "1" Pending, "2" Processing, "3" Completed. */
    static JsonObject quickOrders(Form f, Store st) {
        JsonArray data = new JsonArray();
        for (JsonObject q : f.has("user_id") ? newest(st.findAll("quick_orders", "user_id", f.get("user_id"))) : new ArrayList<JsonObject>()) {
            JsonObject o = pick(q, "id", "created", "status", "comment", "address", "mobile_no");
            o.addProperty("image", url(f, s(q, "image")));
            data.add(o);
        }
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** A shopping list (comment and/or photo) while QUICK_ORDER is "1"; address and mobile default to the user's. */
    static JsonObject addQuickOrder(Form f, Store st) {
        JsonObject u = st.user(f.get("user_id"));
        String mobile = or(f.get("mobile_no"), or(f.get("mobile"), s(u, "mobile"))), img = image(f.get("image"));
        String err = u == null ? "Please login first" : !st.setting("QUICK_ORDER").equals("1") ? "Quick orders are not available"
                : f.get("comment").isEmpty() && img.isEmpty() ? "Please write your list or add a photo" : null;
        if (err != null) return obj("success", 0, "data", obj("msg", err));
        JsonObject q = st.insert("quick_orders", obj("user_id", s(u, "id"), "created", now(), "status", "1", "comment", f.get("comment"),
                "address", or(f.get("address"), s(u, "address")), "mobile_no", mobile, "image", img));
        return obj("success", 1, "data", obj("id", s(q, "id"), "msg", "Quick order #" + s(q, "id") + " placed"));
    }

    /** A vendor's part of each order with their products: their total and their own status; is_multi_vendor 1 hides the status. */
    static JsonObject vendorOrders(Form f, Store st) {
        String vid = f.get("user_id");
        JsonArray data = new JsonArray();
        for (JsonObject o : newest(st.table("orders"))) {
            Set<String> vendors = vendors(st, o);
            if (vid.isEmpty() || !vendors.contains(vid)) continue;
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject p : objects(o, "products")) if (vid.equals(vendor(st, p))) total = total.add(num(s(p, "total_price")));
            String vem = vemStatus(o, vid);
            data.add(obj("order_id", s(o, "id"), "order_total", money(total), "is_multi_vendor", vendors.size() > 1 ? 1 : 0, "date", s(o, "date"),
                    "fname", s(o, "name"), "lname", s(o, "lname"), "vem_order_status_id", vem, "vem_order_status_name", VEM_NAMES[Integer.parseInt(vem)],
                    "pay_method", payMethod(o), "add", s(o, "add"), "city", s(o, "city"), "pincode", s(o, "pincode"),
                    "delivery_date", s(o, "delivery_date"), "delivery_time", s(o, "delivery_time")));
        }
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** Sets the vendor's status (0-4) of an order; once all its vendors agree, the order takes that status. */
    static JsonObject vendorUpdate(Form f, Store st) {
        String vid = f.get("user_id"), sid = f.get("status_id");
        JsonObject o = st.byId("orders", f.get("order_id"));
        String err = o == null || vid.isEmpty() || !vendors(st, o).contains(vid) ? "Order not found"
                : !sid.matches("[0-4]") ? "Unknown status"
                : s(o, "status_id").equals("3") ? "This order was cancelled" : null;
        if (err != null) return obj("success", 0, "msg", err);
        if (!o.has("vendor_status") || !o.get("vendor_status").isJsonObject()) o.add("vendor_status", new JsonObject());
        o.getAsJsonObject("vendor_status").addProperty(vid, sid);
        Set<String> all = new LinkedHashSet<>();
        for (String v : vendors(st, o)) all.add(vemStatus(o, v));
        if (all.size() == 1) setStatus(o, VEM_TO_ORDER[Integer.parseInt(sid)]);
        return obj("success", 1, "data", obj("msg", "Order #" + s(o, "id") + " is now " + VEM_NAMES[Integer.parseInt(sid)]));
    }

    /** The delivery person's last known position. */
    static JsonObject delBoyLocation(Form f, Store st) {
        JsonObject l = st.find("delboy_locations", "delivery_id", f.get("delivery_boy_id"));
        if (l == null || f.get("delivery_boy_id").isEmpty()) return obj("success", 0, "msg", "Location not available");
        return obj("success", 1, "data", pick(l, "delivery_id", "latitude", "longitude", "updated"));
    }

    /**
     * Directions JSON (routes[].legs[].steps[].polyline.points) for GET origin=lat,lng&destination=lat,lng: a street-like
     * route going half the latitude difference, then the longitude difference, then the rest, one step per straight stretch.
     */
    static JsonObject directions(Form f, Store st) {
        // Origin and destination are read only as "lat,lng" pairs, and mode, key and other
        // parameters are ignored; the Google Directions API also takes addresses or place IDs and
        // geocodes them, whereas here any text that is not two comma-separated numbers gives
        // INVALID_REQUEST with empty routes.
        double[] a = latLng(f.get("origin")), b = latLng(f.get("destination"));
        if (a == null || b == null) return obj("status", "INVALID_REQUEST", "routes", new JsonArray());
        // The route is built from geometry, not from a road network as in the Google API: origin
        // (10,20) to destination (12,24) runs (10,20) to (11,20), then (11,24), then (12,24), so
        // every answer has one leg of exactly three steps.
        double midLat = (a[0] + b[0]) / 2;
        double[][] pts = {a, {midLat, a[1]}, {midLat, b[1]}, b};
        JsonArray steps = new JsonArray();
        long total = 0;
        for (int i = 1; i < pts.length; i++) {
            // A step's distance is the great-circle length of its straight stretch rounded to
            // whole metres, and the leg's total is the sum of the three; the Google API reports
            // driving distance along roads.
            long m = Math.round(meters(pts[i - 1], pts[i]));
            total += m;
            // Each step carries only distance, its end points, travel_mode and polyline; the
            // Google API also gives each step a duration and html_instructions, which are absent
            // here, and travel_mode is always DRIVING whatever mode was asked for.
            steps.add(obj("distance", obj("text", km(m), "value", m), "start_location", point(pts[i - 1]), "end_location", point(pts[i]),
                    "travel_mode", "DRIVING", "polyline", obj("points", encode(pts[i - 1], pts[i]))));
        }
        // The leg has no duration, start_address or end_address, which legs from the Google API
        // carry.
        JsonObject leg = obj("distance", obj("text", km(total), "value", total), "start_location", point(a), "end_location", point(b), "steps", steps);
        JsonArray legs = new JsonArray(), routes = new JsonArray();
        legs.add(leg);
        routes.add(obj("summary", "Local route", "legs", legs, "overview_polyline", obj("points", encode(pts))));
        // The reply holds only status and routes; the Google API's geocoded_waypoints list is not
        // produced.
        return obj("status", "OK", "routes", routes);
    }

    /** The order as the app reads it: every key present, numbers as "0.00" text, images as URLs. */
    static JsonObject view(Store st, JsonObject o, Form f) {
        JsonObject v = new JsonObject();
        for (String k : ORDER_KEYS) v.addProperty(k, s(o, k));
        String status = or(s(o, "status_id"), "0"), loc = or(s(o, "store_location_id"), "0");
        v.addProperty("total_price", money(num(s(o, "total_price"))));
        v.addProperty("status_id", status);
        v.addProperty("status_name", or(s(o, "status_name"), statusName(status)));
        v.addProperty("store_pickup", or(s(o, "store_pickup"), "0"));
        v.addProperty("store_location_id", loc);
        JsonObject store = loc.equals("0") ? null : st.byId("stores", loc);
        v.add("store_location", store == null ? JsonNull.INSTANCE
                : pick(store, "id", "name", "address", "area", "pincode", "city", "state", "email", "mobile", "landline", "timing"));
        v.addProperty("pay_method", or(s(o, "pay_method"), "cod"));
        v.addProperty("ship_chrg", money(num(s(o, "ship_chrg"))));
        v.addProperty("wallet_price", money(num(s(o, "wallet_price"))));
        JsonObject boy = st.user(s(o, "delivery_id"));
        v.addProperty("del_name", (s(boy, "fname") + " " + s(boy, "lname")).trim());
        v.addProperty("del_mobile", s(boy, "mobile"));
        for (String k : new String[]{"delivery_id", "delivery_status_id", "delivery_paid"}) v.addProperty(k, or(s(o, k), "0"));
        JsonArray products = new JsonArray();
        for (JsonObject p : objects(o, "products")) {
            JsonObject q = pick(p, PRODUCT_KEYS);
            q.addProperty("price", money(num(s(p, "price"))));
            q.addProperty("total_price", money(num(s(p, "total_price"))));
            q.addProperty("image", f.url(or(s(p, "image"), s(st.product(s(p, "prod_id")), "image"))));
            q.addProperty("cart_image", url(f, s(p, "cart_image")));
            q.addProperty("review", or(s(p, "review"), "0"));
            q.add("extra", extras(p));
            products.add(q);
        }
        v.add("products", products);
        return v;
    }

    /** extra as [{main, sub}]; a stored {"Size":"M"} object becomes [{"main":"Size","sub":"M"}]. */
    private static JsonArray extras(JsonObject p) {
        JsonArray out = new JsonArray();
        if (p.has("extra") && p.get("extra").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("extra").entrySet()) {
                out.add(obj("main", e.getKey(), "sub", e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
        } else {
            for (JsonObject x : objects(p, "extra")) out.add(pick(x, "main", "sub"));
        }
        return out;
    }

    private static void setStatus(JsonObject o, String id) {
        o.addProperty("status_id", id);
        o.addProperty("status_name", statusName(id));
    }

    private static String statusName(String id) {
        switch (id) {
            case "1": return "Processing";
            case "2": return "Shipped";
            case "3": return "Cancelled";
            case "5": return "Delivered";
            default: return "Pending";
        }
    }

    /** "4" for a cancelled order, else the vendor's own status, else the one matching the order's status. */
    private static String vemStatus(JsonObject o, String vid) {
        if (s(o, "status_id").equals("3")) return "4";
        String own = o.has("vendor_status") && o.get("vendor_status").isJsonObject() ? s(o.getAsJsonObject("vendor_status"), vid) : "";
        if (own.matches("[0-4]")) return own;
        for (int i = 0; i < VEM_TO_ORDER.length; i++) if (VEM_TO_ORDER[i].equals(s(o, "status_id"))) return String.valueOf(i);
        return "0";
    }

    private static String payMethod(JsonObject o) {
        String m = or(s(o, "pay_method"), "cod");
        if (!s(o, "store_pickup").equals("1")) return m;
        return m.equalsIgnoreCase("cod") ? "Pay On Pickup" : m + " Store Pickup";
    }

    private static Set<String> vendors(Store st, JsonObject o) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject p : objects(o, "products")) if (!vendor(st, p).isEmpty()) out.add(vendor(st, p));
        return out;
    }

    private static String vendor(Store st, JsonObject p) { return or(s(p, "vendor_id"), s(st.product(s(p, "prod_id")), "vendor_id")); }

    private static JsonObject line(JsonObject o, String prodId) {
        for (JsonObject p : objects(o, "products")) if (!prodId.isEmpty() && s(p, "prod_id").equals(prodId)) return p;
        return null;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject r) -> or(s(r, "date"), s(r, "created"))).thenComparing(r -> num(s(r, "id"))).reversed());
        return out;
    }

    /** Base64 photo data (no ':' or '.') as a data: URL, which Glide loads; a URL or path as it is. */
    private static String image(String v) {
        return v.isEmpty() || v.contains(":") || v.contains(".") ? v : "data:image/jpeg;base64," + v;
    }

    private static String url(Form f, String v) { return v.startsWith("data:") ? v : f.url(v); }

    private static long ageDays(String date) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.parse(date.substring(0, 10)), LocalDate.now());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String now() { return LocalDateTime.now().withNano(0).toString().replace('T', ' '); }

    private static double[] latLng(String v) {
        String[] p = v.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject point(double[] p) { return obj("lat", p[0], "lng", p[1]); }

    private static String km(long m) { return String.format(Locale.US, "%.1f km", m / 1000.0); }

    /** Great-circle distance in metres. */
    private static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The encoded polyline format: deltas of 1e-5 degrees, zig-zag signed, 5-bit chunks + 63. */
    static String encode(double[]... pts) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long d : new long[]{lat - lastLat, lng - lastLng}) {
                long v = d < 0 ? ~(d << 1) : d << 1;
                for (; v >= 0x20; v >>= 5) out.append((char) ((0x20 | (v & 0x1f)) + 63));
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }
}
