// Stand-in for the shop's PHP backend (for tests and local runs): pages, notifications, addresses, change password.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.obj;
import static backend.Store.pick;
import static backend.Store.s;

/**
 * Maps seven request names to handlers on the given BackendServer; each handler reads the Form,
 * reads or changes rows of the in-memory Store, and answers with a JSON object whose success is 1
 * or 0. The list handlers give success 0 when the list is empty. Saving an address and changing a
 * password run their checks in order and return only the first failing message under data.msg.
 */
final class ContentApi {
    private static final String[] ADDRESS = {"id", "first_name", "last_name", "address", "city", "state", "pin_code", "mobile", "area", "gst"};

    static void register(BackendServer s) {
        s.on("app_page_list", ContentApi::pageList);
        s.on("app_page_detail", ContentApi::pageDetail);
        s.on("app_list_notifications", ContentApi::notifications);
        s.on("app_my_address", ContentApi::myAddresses);
        s.on("app_add_address", (f, st) -> saveAddress(f, st, null));
        s.on("app_update_address", (f, st) -> saveAddress(f, st, f.get("id")));
        s.on("app_change_pw", ContentApi::changePassword);
    }

    /** The pages of cat_id, or all pages. */
    static JsonObject pageList(Form f, Store st) {
        JsonArray data = new JsonArray();
        for (JsonObject p : f.has("cat_id") ? st.findAll("pages", "cat_id", f.get("cat_id")) : st.table("pages")) data.add(pick(p, "id", "cat_id", "name"));
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** data {id, name, description (HTML)}. */
    static JsonObject pageDetail(Form f, Store st) {
        JsonObject p = st.byId("pages", f.get("id"));
        if (p == null) return obj("success", 0, "msg", "Page not found");
        return obj("success", 1, "data", obj("id", s(p, "id"), "name", s(p, "name"), "description", s(p, "content")));
    }

    /** Notifications for everyone (user_id "") and for the user, newest first. */
    static JsonObject notifications(Form f, Store st) {
        List<JsonObject> rows = new ArrayList<>(st.findAll("notifications", "user_id", ""));
        if (f.has("user_id")) rows.addAll(st.findAll("notifications", "user_id", f.get("user_id")));
        rows.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
        JsonArray data = new JsonArray();
        for (JsonObject n : rows) {
            JsonObject o = pick(n, "id", "title", "message", "created");
            o.addProperty("image", f.url(s(n, "image")));
            data.add(o);
        }
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    static JsonObject myAddresses(Form f, Store st) {
        JsonArray data = new JsonArray();
        if (f.has("user_id")) for (JsonObject a : st.findAll("addresses", "user_id", f.get("user_id"))) data.add(pick(a, ADDRESS));
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    /** Adds an address (id null) or changes the user's address id; fname, mobile, address, city and pin_code are needed. */
    static JsonObject saveAddress(Form f, Store st, String id) {
        JsonObject a = id == null ? null : st.byId("addresses", id);
        String err = st.user(f.get("user_id")) == null ? "Please login first"
                : id != null && (a == null || !s(a, "user_id").equals(f.get("user_id"))) ? "Address not found"
                : f.get("fname").isEmpty() || f.get("mobile").isEmpty() || f.get("address").isEmpty() || f.get("city").isEmpty()
                || f.get("pin_code").isEmpty() ? "Please fill name, mobile, address, city and pincode" : null;
        if (err != null) return obj("success", 0, "data", obj("msg", err));
        if (a == null) a = st.insert("addresses", obj("user_id", f.get("user_id")));
        String[] from = {"fname", "lname", "address", "city", "state", "pin_code", "mobile", "area", "gst"};
        for (int i = 0; i < from.length; i++) a.addProperty(ADDRESS[i + 1], f.get(from[i]));
        return obj("success", 1, "data", obj("id", s(a, "id"), "msg", id == null ? "Address added" : "Address updated"));
    }

    static JsonObject changePassword(Form f, Store st) {
        JsonObject u = st.user(f.get("user_id"));
        String pw = f.get("password");
        String err = u == null ? "Account not found" : !AccountApi.otpMatches(st, s(u, "mobile"), f.get("otp")) ? "OTP is invalid!"
                : pw.isEmpty() ? "Enter a password" : null;
        if (err != null) return obj("success", 0, "data", obj("msg", err));
        u.addProperty("password", pw);
        return obj("success", 1, "data", obj("msg", "Password changed"));
    }
}
