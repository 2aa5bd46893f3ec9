// Stand-in for the shop's PHP backend (for tests and local runs): cart, checkout (address book, address delete), placing orders, payments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.BackendServer.html;
import static backend.BackendServer.obj;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.objects;
import static backend.Store.or;
import static backend.Store.pick;
import static backend.Store.s;
import static backend.Store.strings;
import static java.math.BigDecimal.ZERO;

/**
 * Cart rows: {id, owner, prod_id, qty, extra [{main, sub}], cart_image, cart_image_name, file_text}; prices, stock and
 * totals always come from the catalogue. Orders go to table "orders" as the app reads them (plus user_id, owner,
 * pay_status unpaid/paid/failed, pay_txid, razor_order_id, sub_total, ship_charge, cod_charge, pay_dicount, code,
 * discoun_amt); products carry vendor_id too.
 */
final class CartApi {
    private static final Pattern QTY = Pattern.compile("\"qty\"\\s*:\\s*\"?(\\d+)");
    private static final Pattern PROD = Pattern.compile("\"prod_id\"\\s*:\\s*\"?(\\w+)");
    private static final Pattern EXTRA = Pattern.compile("\"extra\"\\s*:\\s*\\{([^{}]*)\\}");
    private static final Pattern PAIR = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"");
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private static final SecureRandom RND = new SecureRandom();
    private static KeyPair rsa;

    static void register(BackendServer s) {
        s.on("app_my_cart", CartApi::myCart);
        s.on("app_cart_check", CartApi::cartCheck);
        s.on("app_add_cart", CartApi::addCart);
        s.on("app_update_cart", CartApi::updateCart);
        s.on("app_delete_cart", CartApi::deleteCart);
        s.on("app_stock_check", CartApi::stockCheck);
        s.on("app_myacc", CartApi::myAccount);
        s.on("app_delete_address", CartApi::deleteAddress);
        s.on("app_wallet", CartApi::wallet);
        s.on("app_check_cod", CartApi::checkCod);
        s.on("app_store_locations", CartApi::storeLocations);
        s.on("app_delivery_blocks", CartApi::deliveryBlocks);
        s.on("app_shipping_checkout", CartApi::shippingCheckout);
        s.on("app_coupons", CartApi::coupons);
        s.on("app_order", CartApi::placeOrder);
        s.on("app_paytm_settings", CartApi::paytmSettings);
        s.on("/generateChecksum.php", CartApi::checksum);
        s.on("app_paytm_update", (f, st) -> settle(st, st.byId("orders", f.get("ORDERID")), f.get("STATUS").equalsIgnoreCase("TXN_SUCCESS"), f.get("TXNID")));
        s.on("app_order_update", (f, st) -> settle(st, st.byId("orders", f.get("orderid")), f.get("pay_status").matches("(?i)TXN_SUCCESS|success|paid"), f.get("pay_txid")));
        s.on("app_razorpay_settings", (f, st) -> obj("success", 1, "mid", s(payment(st), "razor_key")));
        s.on("app_razor_pay", (f, st) -> f.has("razorpay_payment_id") ? settle(st, st.find("orders", "razor_order_id", f.get("razorpay_order_id")), true, f.get("razorpay_payment_id"))
                : obj("success", 0, "msg", "Payment id missing"));
        s.on("ccav/GetRSA", CartApi::ccavRsa);
        s.on("ccav/ccavResponseHandler", CartApi::ccavResponse);
    }

    static String owner(Form f) { return Store.owner(f.get("user_id"), f.get("token")); }

    /** Rows of the cart (paged by ofstr/ofend), count = all rows, total = subtotal, ship_charge for that subtotal. */
    static JsonObject myCart(Form f, Store st) {
        List<JsonObject> all = lines(st, owner(f), f);
        BigDecimal sub = subtotal(all);
        JsonArray data = new JsonArray();
        for (JsonObject l : CatalogApi.page(all, f)) data.add(l);
        return obj("success", all.isEmpty() ? 0 : 1, "count", all.size(), "total", money(sub), "ship_charge", money(shipping(st, sub)), "data", data);
    }

    /** success 0 = the product may be added; 1 = unknown, or not enough stock for what the cart would then hold. */
    static JsonObject cartCheck(Form f, Store st) {
        String text = f.get("cart_product");
        JsonObject p = st.product(or(f.get("prod_id"), find(PROD, text)));
        JsonArray extra = parseExtra(p, text, f);
        int stock = p == null ? 0 : stock(p, variant(st, p, extra));
        JsonObject row = p == null ? null : same(st, owner(f), s(p, "id"), extra);
        int want = Math.max(1, num(find(QTY, text)).intValue()) + (row == null ? 0 : num(s(row, "qty")).intValue());
        if (p != null && (!manageStock(st) || want <= stock)) return obj("success", 0, "available_products", new JsonArray());
        JsonArray left = new JsonArray();
        if (p != null) left.add(obj("prod_id", s(p, "id"), "name", s(p, "name"), "qty", String.valueOf(stock)));
        return obj("success", 1, "available_products", left, "msg", p == null ? "Product not found" : stock > 0 ? "Only " + stock + " left in stock" : "Out of stock");
    }

    /** Adds the row, or adds to the qty of the row with the same product and extra. */
    static JsonObject addCart(Form f, Store st) {
        String text = f.get("cart_product"), own = owner(f);
        JsonObject p = st.product(or(find(PROD, text), f.get("prod_id")));
        if (p == null) return obj("success", 0, "count", st.cart(own).size(), "data", obj("msg", "Product not found"));
        addRow(st, own, s(p, "id"), parseExtra(p, text, f), Math.max(1, num(find(QTY, text)).intValue()), field(text, "cart_image"), field(text, "cart_image_name"), field(text, "file_text"));
        return obj("success", 1, "count", st.cart(own).size(), "data", obj("msg", "Product added to cart"));
    }

    /** The new qty is read from "qty" in cart_product; cart_data is the whole cart, in order. */
    static JsonObject updateCart(Form f, Store st) {
        String own = owner(f);
        JsonObject row = mine(st, own, f.get("cart_id"));
        int qty = num(find(QTY, f.get("cart_product"))).intValue();
        String err = row == null ? "Cart item not found" : qty < 1 ? "Select valid quantity" : null;
        if (err == null) row.addProperty("qty", qty);
        JsonArray data = new JsonArray();
        for (JsonObject l : lines(st, own, f)) data.add(l);
        return obj("success", err == null ? 1 : 0, "count", data.size(), "data", obj("msg", err == null ? "Cart updated" : err, "cart_data", data));
    }

    static JsonObject deleteCart(Form f, Store st) {
        String own = owner(f);
        JsonObject row = mine(st, own, f.get("cart_id"));
        if (row != null) st.remove("cart", s(row, "id"));
        List<JsonObject> all = lines(st, own, f);
        return obj("success", row == null ? 0 : 1, "count", all.size(), "total", money(subtotal(all)),
                "data", obj("msg", row == null ? "Cart item not found" : "Item removed from cart"));
    }

    /** One entry per cart row: stock left of its product (or variant); none when MANAGE_STOCK is not "1". */
    static JsonObject stockCheck(Form f, Store st) {
        JsonArray data = new JsonArray();
        for (JsonObject c : manageStock(st) ? st.cart(owner(f)) : new ArrayList<JsonObject>()) {
            JsonObject p = st.product(s(c, "prod_id"));
            int stock = p == null ? 0 : stock(p, variant(st, p, extra(c)));
            data.add(obj("prod_id", s(c, "prod_id"), "name", p == null ? "Removed product" : s(p, "name"), "qty", String.valueOf(stock), "available", stock > 0 ? 1 : 0));
        }
        return obj("success", 1, "data", data);
    }

    /** The user and the address book (success 0 when it is empty: the app then asks for an address). */
    static JsonObject myAccount(Form f, Store st) {
        JsonObject u = st.user(f.get("user_id"));
        if (u == null) return obj("success", 0, "data", obj("msg", "Please login first"));
        JsonObject d = pick(u, "id", "fname", "lname", "mobile", "email");
        JsonArray list = addresses(st, s(u, "id"));
        d.add("address", list);
        return obj("success", list.size() > 0 ? 1 : 0, "data", d);
    }

    static JsonObject deleteAddress(Form f, Store st) {
        boolean done = st.remove("addresses", f.get("id"));
        return obj("success", done ? 1 : 0, "data", obj("msg", done ? "Address deleted" : "Address not found"));
    }

    static JsonObject wallet(Form f, Store st) {
        JsonObject u = st.user(f.get("user_id"));
        return obj("success", u == null ? 0 : 1, "wallet_balance", money(num(s(u, "wallet_balance"))));
    }

    /** code_on_off 0 = COD allowed: "cod" in PAYMENT_METHOD and the user's cart within COD_LIMIT..COD_MAX_LIMIT. */
    static JsonObject checkCod(Form f, Store st) {
        List<JsonObject> all = lines(st, owner(f), f);
        return obj("success", 1, "data", obj("code_on_off", codAllowed(st, all.isEmpty() ? null : subtotal(all)) ? 0 : 1));
    }

    /** All pickup stores, those in the given pin_code first. */
    static JsonObject storeLocations(Form f, Store st) {
        List<JsonObject> stores = new ArrayList<>(st.table("stores"));
        stores.sort(Comparator.comparing((JsonObject x) -> !s(x, "pincode").equals(f.get("pin_code"))));
        JsonArray data = new JsonArray();
        for (JsonObject x : stores) data.add(obj("store_location", storeLocation(x)));
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** The next delivery_slots.days days (from tomorrow), each with all the slot times. */
    static JsonObject deliveryBlocks(Form f, Store st) {
        JsonObject d = st.seed("delivery_slots").getAsJsonObject();
        JsonArray dates = new JsonArray(), times = new JsonArray();
        for (String t : strings(d, "times")) times.add(obj("time", t));
        for (int i = 1; i <= num(s(d, "days")).intValue() && times.size() > 0; i++) {
            dates.add(obj("date", LocalDate.now().plusDays(i).toString(), "available_times", times));
        }
        return obj("success", dates.size() > 0 ? 1 : 0, "data", obj("available_dates", dates));
    }

    /**
     * success 0 (Pay stays hidden) for an empty cart or an undeliverable address (without add_id: the user's first one, as
     * checkout then takes); the pickup store is checked by app_order.
     */
    static JsonObject shippingCheckout(Form f, Store st) {
        List<JsonObject> all = lines(st, owner(f), f), book = st.findAll("addresses", "user_id", f.get("user_id"));
        BigDecimal sub = subtotal(all);
        boolean pickup = f.get("store_pickup").equals("1");
        JsonObject a = f.has("add_id") ? st.byId("addresses", f.get("add_id")) : book.isEmpty() ? null : book.get(0);
        String err = all.isEmpty() ? "Your cart is empty"
                : !pickup && (f.has("add_id") || a != null) ? deliveryError(st, a) : null;
        BigDecimal ship = pickup ? ZERO : shipping(st, sub);
        JsonObject out = obj("success", err == null ? 1 : 0, "count", all.size(), "total", money(sub.add(ship)), "ship_charge", money(ship), "ship_method", "1");
        if (err != null) out.addProperty("msg", err);
        return out;
    }

    /** error 1 = applied to the cart of user_id: order_total = subtotal - discount + shipping. */
    static JsonObject coupons(Form f, Store st) {
        List<JsonObject> all = lines(st, owner(f), f);
        BigDecimal sub = subtotal(all);
        JsonObject c = coupon(st, f.get("code"));
        String err = couponError(st, c, sub);
        if (err != null) return obj("error", 0, "msg", err);
        BigDecimal off = discount(c, sub);
        return obj("error", 1, "order_total", money(sub.subtract(off).add(shipping(st, sub))), "code", s(c, "code"), "discoun_amt", money(off), "msg", "Coupon applied");
    }

    /** Checks everything again on the server, creates the order from the stored cart, takes stock and wallet, empties the cart. */
    static JsonObject placeOrder(Form f, Store st) {
        String own = owner(f), uid = f.get("user_id"), method = f.get("pay_method");
        JsonObject u = st.user(uid), a = st.byId("addresses", f.get("add_id"));
        List<JsonObject> all = lines(st, own, f);
        BigDecimal sub = subtotal(all), wallet = num(f.get("wallet")).max(ZERO);
        boolean pickup = f.get("store_pickup").equals("1"), cod = method.equals("cod");
        JsonObject store = pickup ? st.byId("stores", f.get("store_location_id")) : null, c = coupon(st, f.get("code"));
        String today = LocalDate.now().toString();
        boolean orderedToday = false;
        for (JsonObject o : st.findAll("orders", "user_id", uid)) orderedToday |= !uid.isEmpty() && s(o, "date").startsWith(today) && !s(o, "status_id").equals("3");
        String err = all.isEmpty() ? "Your cart is empty"
                : a == null || !s(a, "user_id").equals(uid) ? "Please select address..."
                : pickup ? (store == null ? "Please select a pickup store" : null) : deliveryError(st, a);
        if (err == null) {
            err = sub.compareTo(num(st.setting("CART_TOTAL_LIMIT"))) < 0 ? "Sorry Order total must be more than ₹ " + money(num(st.setting("CART_TOTAL_LIMIT")))
                    : !(cod && pickup) && !methods(st).contains(method) ? "This payment method is not available"
                    : cod && !pickup && !codAllowed(st, sub) ? "Cash on delivery is not available for this order"
                    : f.has("code") ? couponError(st, c, sub)
                    : null;
        }
        if (err == null) {
            err = wallet.signum() > 0 && (u == null || wallet.compareTo(num(s(u, "wallet_balance"))) > 0) ? "Insufficient wallet balance"
                    : !"0".equals(or(st.setting("SAME_DAY_ORDER"), "0")) && orderedToday ? "You can't place more then 1 order on single day...!"
                    : shortage(st, own);
        }
        if (err != null) return obj("success", 0, "order", obj("orderid", "", "msg", err));

        int items = 0;
        for (JsonObject l : all) items += num(s(l, "qty")).intValue();
        BigDecimal ship = pickup ? ZERO : shipping(st, sub), codCharge = cod && !pickup ? num(st.setting("COD_CHARGE")) : ZERO;
        BigDecimal payAmt = num(st.setting("PAYONLINE_AMT"));
        BigDecimal prepaid = cod ? ZERO : "1".equals(st.setting("PAYONLINE_BY")) ? payAmt.multiply(new BigDecimal(items)) : "2".equals(st.setting("PAYONLINE_BY")) ? payAmt : ZERO;
        BigDecimal off = f.has("code") ? discount(c, sub) : ZERO;
        BigDecimal total = sub.add(ship).add(codCharge).subtract(prepaid).subtract(off).max(ZERO);
        wallet = wallet.min(total);

        JsonArray products = new JsonArray();
        for (JsonObject l : all) {
            JsonObject cp = l.getAsJsonObject("cart_product"), p = st.product(s(l, "prod_id"));
            JsonObject item = pick(l, "prod_id", "name", "price", "total_price", "image", "cart_image", "cart_image_name", "file_text");
            item.addProperty("quantity", s(l, "qty"));
            item.add("extra", l.get("extra"));
            for (String k : new String[]{"gst_per", "gst_charge", "admin_charge"}) item.addProperty(k, s(cp, k));
            item.addProperty("vendor_id", s(p, "vendor_id"));
            for (String k : new String[]{"invoice", "order_track_link", "order_track_info", "order_track_id", "return_type", "return_status"}) item.addProperty(k, "");
            item.addProperty("review", "0");
            item.addProperty("allow_return", or(st.setting("RETURN_ALLOW"), "0"));
            item.addProperty("return_amt", "0.00");
            products.add(item);
            take(st, p, variant(st, p, extra(l)), -num(s(l, "qty")).intValue());
        }
        if (u != null) u.addProperty("wallet_balance", money(num(s(u, "wallet_balance")).subtract(wallet)));
        st.table("cart").removeIf(r -> own.equals(s(r, "owner")));

        JsonObject o = st.insert("orders", obj("user_id", uid, "owner", own, "name", s(a, "first_name"), "lname", s(a, "last_name"), "email", s(u, "email"),
                "mobile", s(a, "mobile"), "add", s(a, "address") + (s(a, "area").isEmpty() ? "" : ", " + s(a, "area")), "city", s(a, "city"), "state", s(a, "state"),
                "pincode", s(a, "pin_code"), "bill_gst", s(a, "gst"), "note", f.get("note"),
                "date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "total_price", money(total.subtract(wallet)),
                "status_id", "0", "status_name", "Pending", "store_pickup", pickup ? "1" : "0", "store_location_id", pickup ? s(store, "id") : "0",
                "store_location", pickup ? storeLocation(store) : JsonNull.INSTANCE, "pay_method", method, "pay_status", "unpaid", "pay_txid", "",
                "delivery_date", f.get("delivery_date"), "delivery_time", f.get("delivery_time"), "ship_chrg", money(ship.add(codCharge)),
                "wallet_price", money(wallet), "sub_total", money(sub), "ship_charge", money(ship), "cod_charge", money(codCharge),
                "pay_dicount", money(prepaid), "code", f.has("code") ? s(c, "code") : "", "discoun_amt", money(off), "shipping_comany", f.get("shipping_comany"),
                "products", products, "delivery_id", "0", "delivery_status_id", "0", "delivery_paid", "0", "delivery_status_date_time", "",
                "del_name", "", "del_mobile", "", "latitude", "", "longitude", ""));
        JsonObject out = obj("orderid", s(o, "id"), "msg", "Order placed successfully");
        if (method.startsWith("razor")) {
            // The stub makes up a random base-36 id with an "order_" prefix. With Razorpay itself,
            // order ids are issued by Razorpay's Orders API.
            String rid = "order_" + Long.toString(RND.nextLong() >>> 1, 36);
            o.addProperty("razor_order_id", rid);
            out.addProperty("razor_order_id", rid);
            out.addProperty("razor_key", s(payment(st), "razor_key"));
        }
        return obj("success", 1, "order", out);
    }

    static JsonObject paytmSettings(Form f, Store st) {
        JsonObject p = payment(st);
        return obj("success", 1, "mid", s(p, "paytm_mid"), "website", s(p, "paytm_website"), "type", s(p, "paytm_type"), "mod", s(p, "paytm_mod"));
    }

    /** HMAC-SHA256 (merchant key) of the sorted "k=v" pairs joined by "|", base64; MID and ORDER_ID must be known. */
    static JsonObject checksum(Form f, Store st) throws Exception {
        JsonObject p = payment(st);
        if (!f.get("MID").equals(s(p, "paytm_mid")) || st.byId("orders", f.get("ORDER_ID")) == null) return obj("success", 0, "msg", "Unknown merchant or order");
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(f.all()).entrySet()) {
            if (!e.getKey().equals("CHECKSUMHASH")) b.append(b.length() > 0 ? "|" : "").append(e.getKey()).append('=').append(e.getValue().trim());
        }
        // Paytm's own checksum library builds CHECKSUMHASH differently, by salting and hashing the
        // parameters and encrypting the result with the merchant key, so Paytm would not accept
        // this plain HMAC.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(s(p, "paytm_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return obj("CHECKSUMHASH", Base64.getEncoder().encodeToString(mac.doFinal(b.toString().getBytes(StandardCharsets.UTF_8))), "ORDER_ID", f.get("ORDER_ID"));
    }

    /** CC Avenue's RSA public key (X.509, Base64 text) for the shop's access code and an unpaid order; else an ERROR text. */
    static JsonObject ccavRsa(Form f, Store st) throws Exception {
        JsonObject o = st.byId("orders", f.get("order_id"));
        if (!f.get("access_code").equals(st.setting("CC_CODE")) || !s(o, "pay_status").equals("unpaid")) return html("ERROR: unknown access code or order");
        synchronized (CartApi.class) {
            if (rsa == null) rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        return html(Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
    }

    /** The page the gateway redirects to with orderNo: no gateway takes payments here, so the order ends failed (unpaid). */
    static JsonObject ccavResponse(Form f, Store st) {
        JsonObject o = st.byId("orders", or(f.get("orderNo"), f.get("order_id")));
        settle(st, o, false, f.get("tracking_id"));
        return html("<table><tr><td>order_id</td><td>" + s(o, "id") + "</td></tr><tr><td>order_status</td><td>Failure</td></tr></table>");
    }

    /**
     * Marks an unpaid online order paid, or failed: then it is cancelled and its stock, wallet amount and cart rows come back.
     * A payment is never verified here (a billing stand-in) unless a test sets Store.paymentsVerified: the order stays unpaid.
     */
    static JsonObject settle(Store st, JsonObject o, boolean paid, String txn) {
        if (o == null || s(o, "pay_method").equals("cod")) return obj("success", 0, "msg", "Order not found");
        if (paid && !st.paymentsVerified) return obj("success", 0, "msg", "Payment could not be verified");
        if (s(o, "pay_status").equals("unpaid")) {
            o.addProperty("pay_status", paid ? "paid" : "failed");
            o.addProperty("pay_txid", txn);
            if (!paid) {
                o.addProperty("status_id", "3");
                o.addProperty("status_name", "Cancelled");
                JsonObject u = st.user(s(o, "user_id"));
                if (u != null) u.addProperty("wallet_balance", money(num(s(u, "wallet_balance")).add(num(s(o, "wallet_price")))));
                for (JsonObject item : objects(o, "products")) {
                    JsonObject p = st.product(s(item, "prod_id"));
                    int qty = num(s(item, "quantity")).intValue();
                    take(st, p, variant(st, p, extra(item)), qty);
                    addRow(st, s(o, "owner"), s(item, "prod_id"), extra(item).deepCopy(), qty, s(item, "cart_image"), s(item, "cart_image_name"), s(item, "file_text"));
                }
            }
        }
        return obj("success", 1, "msg", s(o, "pay_status").equals("paid") ? "Payment received" : "Payment failed");
    }

    // ---- cart maths ----

    /** The cart rows as the app reads them, in insertion order; rows whose product is gone are left out. */
    static List<JsonObject> lines(Store st, String owner, Form f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.cart(owner)) {
            JsonObject p = st.product(s(c, "prod_id"));
            if (p == null) continue;
            JsonArray extra = extra(c);
            JsonObject v = variant(st, p, extra), src = v == null ? p : v;
            int qty = num(s(c, "qty")).intValue();
            BigDecimal price = unitPrice(p, v, qty), gst = num(s(p, "gst_per"));
            String unit = money(price);
            JsonObject cp = obj("prod_id", s(p, "id"), "price", unit, "qty", qty, "gst_per", or(s(p, "gst_per"), "0"),
                    "gst_charge", money(price.multiply(gst).divide(HUNDRED.add(gst), 2, RoundingMode.HALF_UP)), "admin_charge", money(num(s(p, "admin_charge"))),
                    "min_qty", or(s(src, "min_qty"), "0"), "max_qty", or(s(src, "max_qty"), "0"),
                    "mrp", money(num(v != null ? s(v, "price") : or(s(p, "mrp"), s(p, "price")))), "extra", extra);
            out.add(obj("id", s(c, "id"), "prod_id", s(p, "id"), "name", s(p, "name"), "product_link", s(p, "product_link"), "image", f.url(s(p, "image")),
                    "qty", qty, "price", unit, "total_price", money(num(unit).multiply(new BigDecimal(qty))), "extra", extra, "cart_image", s(c, "cart_image"),
                    "cart_image_name", s(c, "cart_image_name"), "file_text", s(c, "file_text"), "cart_product", cp));
        }
        return out;
    }

    static BigDecimal subtotal(List<JsonObject> lines) {
        BigDecimal t = ZERO;
        for (JsonObject l : lines) t = t.add(num(s(l, "total_price")));
        return t;
    }

    /** Sale price (of the chosen variant) less the first quantity tier holding qty: types "2" flat per unit, else percent. */
    static BigDecimal unitPrice(JsonObject p, JsonObject v, int qty) {
        BigDecimal base = num(v != null ? or(s(v, "sale_price"), s(v, "price")) : or(s(p, "sprice"), s(p, "price")));
        for (JsonObject t : objects(p, "discounts")) {
            int min = num(s(t, "min_qty")).intValue(), max = num(s(t, "max_qty")).intValue();
            if (qty >= min && (max == 0 || qty <= max)) {
                BigDecimal amt = num(s(t, "amts"));
                return (s(t, "types").equals("2") ? base.subtract(amt) : base.subtract(base.multiply(amt).divide(HUNDRED))).max(ZERO);
            }
        }
        return base;
    }

    /** Seed "shipping": charge, free at or above free_above; none for an empty cart, SHIPPING_ON_OFF not "1" or SHIPPING_FREE "1". */
    static BigDecimal shipping(Store st, BigDecimal sub) {
        JsonObject sh = st.seed("shipping").getAsJsonObject();
        BigDecimal free = num(s(sh, "free_above"));
        boolean none = sub.signum() == 0 || !"1".equals(st.setting("SHIPPING_ON_OFF")) || "1".equals(st.setting("SHIPPING_FREE"))
                || free.signum() > 0 && sub.compareTo(free) >= 0;
        return none ? ZERO : num(s(sh, "charge"));
    }

    /** The attribute option of the product that the extra pairs name ({main: filter group name, sub: option name}). */
    static JsonObject variant(Store st, JsonObject p, JsonArray extra) {
        for (JsonElement e : extra) {
            JsonObject x = e.getAsJsonObject();
            for (JsonObject g : objects(p, "attributes")) {
                JsonObject group = st.byId("filters", s(g, "main_id"));
                if (!s(group, "name").equalsIgnoreCase(s(x, "main"))) continue;
                for (JsonObject o : objects(group, "options")) {
                    if (!s(o, "name").equalsIgnoreCase(s(x, "sub"))) continue;
                    for (JsonObject a : objects(g, "options")) if (s(a, "filter_id").equals(s(o, "id"))) return a;
                }
            }
        }
        return null;
    }

    static int stock(JsonObject p, JsonObject v) { return num(s(v != null ? v : p, "qty")).intValue(); }

    static boolean manageStock(Store st) { return "1".equals(st.setting("MANAGE_STOCK")); }

    /** Changes the stock of the product and of its variant by delta (when MANAGE_STOCK is "1"). */
    static void take(Store st, JsonObject p, JsonObject v, int delta) {
        if (!manageStock(st) || p == null) return;
        p.addProperty("qty", stock(p, null) + delta);
        if (v != null) v.addProperty("qty", stock(v, null) + delta);
    }

    /** "Name only N left in stock" for the first cart row short of stock, else null. */
    static String shortage(Store st, String owner) {
        if (!manageStock(st)) return null;
        for (JsonObject c : st.cart(owner)) {
            JsonObject p = st.product(s(c, "prod_id"));
            int stock = p == null ? 0 : stock(p, variant(st, p, extra(c)));
            if (stock < num(s(c, "qty")).intValue()) return p == null ? "A product in your cart is no longer sold" : s(p, "name") + " only " + stock + " left in stock";
        }
        return null;
    }

    static JsonObject same(Store st, String owner, String prodId, JsonArray extra) {
        for (JsonObject r : st.cart(owner)) if (s(r, "prod_id").equals(prodId) && extra.equals(r.get("extra"))) return r;
        return null;
    }

    static void addRow(Store st, String owner, String prodId, JsonArray extra, int qty, String image, String imageName, String fileText) {
        JsonObject row = same(st, owner, prodId, extra);
        if (row != null) row.addProperty("qty", num(s(row, "qty")).intValue() + qty);
        else st.insert("cart", obj("owner", owner, "prod_id", prodId, "qty", qty, "extra", extra, "cart_image", image, "cart_image_name", imageName, "file_text", fileText));
    }

    static JsonObject mine(Store st, String owner, String cartId) {
        JsonObject r = st.byId("cart", cartId);
        return r != null && s(r, "owner").equals(owner) ? r : null;
    }

    /** extra {main: option} of cart_product as [{main, sub}], plus the chosen extra_product add-ons as {"Extra": name}. */
    static JsonArray parseExtra(JsonObject p, String text, Form f) {
        JsonArray out = new JsonArray();
        Matcher m = EXTRA.matcher(text);
        if (m.find()) for (Matcher kv = PAIR.matcher(m.group(1)); kv.find(); ) out.add(obj("main", kv.group(1), "sub", kv.group(2)));
        for (String id : f.get("extra_product").split(",")) {
            for (JsonObject x : objects(p, "extras")) if (s(x, "id").equals(id.trim())) out.add(obj("main", "Extra", "sub", s(x, "name")));
        }
        return out;
    }

    static JsonArray extra(JsonObject row) {
        return row.get("extra") != null && row.get("extra").isJsonArray() ? row.getAsJsonArray("extra") : new JsonArray();
    }

    static String find(Pattern p, String text) {
        Matcher m = p.matcher(text);
        return m.find() ? m.group(1) : "";
    }

    static String field(String text, String key) { return find(Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\""), text); }

    // ---- checkout rules ----

    static JsonArray addresses(Store st, String userId) {
        JsonArray out = new JsonArray();
        if (userId.isEmpty()) return out;
        for (JsonObject a : st.findAll("addresses", "user_id", userId)) {
            out.add(pick(a, "id", "first_name", "last_name", "address", "city", "state", "pin_code", "mobile", "area", "gst"));
        }
        return out;
    }

    /** Delivery needs a known pincode with status "1". */
    static String deliveryError(Store st, JsonObject address) {
        if (address == null) return "Please select address...";
        JsonObject pin = st.find("pincodes", "pin_code", s(address, "pin_code"));
        return pin != null && s(pin, "status").equals("1") ? null : "Delivery not available in your area!";
    }

    static List<String> methods(Store st) { return Arrays.asList(st.setting("PAYMENT_METHOD").replace(" ", "").split(",")); }

    /** "cod" offered and, when the subtotal is known, COD_LIMIT <= subtotal <= COD_MAX_LIMIT (a limit of 0 or "" = none). */
    static boolean codAllowed(Store st, BigDecimal sub) {
        BigDecimal min = num(st.setting("COD_LIMIT")), max = num(st.setting("COD_MAX_LIMIT"));
        return methods(st).contains("cod") && (sub == null || sub.compareTo(min) >= 0 && (max.signum() == 0 || sub.compareTo(max) <= 0));
    }

    static JsonObject coupon(Store st, String code) {
        for (JsonObject c : st.table("coupons")) if (!code.isEmpty() && s(c, "code").equalsIgnoreCase(code)) return c;
        return null;
    }

    static String couponError(Store st, JsonObject c, BigDecimal sub) {
        BigDecimal min = num(s(c, "min_total"));
        return "off".equalsIgnoreCase(st.setting("COUPON_ON_OFF")) ? "Coupons are not available"
                : c == null ? "Invalid coupon code"
                : sub.signum() == 0 ? "Your cart is empty"
                : sub.compareTo(min) < 0 ? "This coupon needs an order of ₹ " + money(min) + " or more" : null;
    }

    /** type "percent": amount % of the subtotal, else a flat amount; at most max_discount (when set) and the subtotal. */
    static BigDecimal discount(JsonObject c, BigDecimal sub) {
        BigDecimal amt = num(s(c, "amount"));
        BigDecimal d = s(c, "type").equals("percent") ? sub.multiply(amt).divide(HUNDRED) : amt;
        if (!s(c, "max_discount").isEmpty()) d = d.min(num(s(c, "max_discount")));
        return d.min(sub).setScale(2, RoundingMode.HALF_UP);
    }

    static JsonObject storeLocation(JsonObject x) {
        return pick(x, "id", "name", "address", "area", "pincode", "city", "state", "email", "mobile", "landline", "timing");
    }

    static JsonObject payment(Store st) { return st.seed("payment").getAsJsonObject(); }
}
