// Stand-in for the shop's PHP backend (for tests and local runs): login, registration, OTP, profile, pincodes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Random;

import static backend.BackendServer.obj;
import static backend.Store.owner;
import static backend.Store.pick;
import static backend.Store.s;

final class AccountApi {
    private static final Random RND = new SecureRandom();

    static void register(BackendServer s) {
        s.on("app_login", AccountApi::login);
        s.on("app_check", AccountApi::check);
        s.on("app_send_otp", AccountApi::sendOtp);
        s.on("app_verify_otp", (f, st) -> obj("success", otpMatches(st, f.get("mobile"), f.get("otp")) ? 1 : 0));
        s.on("app_register", (f, st) -> createUser(f, st, false));
        s.on("app_vendor_register", (f, st) -> createUser(f, st, true));
        s.on("app_check_store_url", AccountApi::checkStoreUrl);
        s.on("app_forgot_pw", AccountApi::forgotPassword);
        s.on("app_mobile_data", AccountApi::mobileData);
        s.on("app_update_profile", AccountApi::updateProfile);
        s.on("app_pincode", AccountApi::pincode);
        s.on("app_area_pincode", AccountApi::areaPincode);
    }

    /** username = mobile, e-mail or user name; the token's guest cart moves to the user ("cart" true if it had rows). */
    static JsonObject login(Form f, Store st) {
        String token = f.get("token"), pw = f.get("password");
        JsonObject u = st.userByLogin(f.get("username"));
        if (u == null || pw.isEmpty() || !pw.equals(s(u, "password"))) {
            return obj("success", 0, "count", st.cart(owner("", token)).size(), "msg", "Invalid username or password");
        }
        String id = s(u, "id");
        boolean merged = st.mergeCart(token, id) > 0;
        linkDevice(st, token, id);
        JsonObject d = pick(u, "id", "role", "fname", "lname", "mobile", "email", "user_name", "address", "pin_code", "state", "city", "code", "wallet_balance");
        d.addProperty("cart", merged);
        return obj("success", 1, "count", st.cart(owner(id, token)).size(), "data", d);
    }

    /** success 1 = the mobile (or e-mail) is free. */
    static JsonObject check(Form f, Store st) {
        String mobile = f.get("mobile"), email = f.get("email");
        if (mobile.isEmpty() && email.isEmpty()) return obj("success", 0, "data", obj("msg", "Enter a mobile number or e-mail"));
        if (st.userByLogin(mobile.isEmpty() ? email : mobile) != null) {
            return obj("success", 0, "data", obj("msg", (mobile.isEmpty() ? "E-mail" : "Mobile number") + " already registered"));
        }
        return obj("success", 1, "data", obj("msg", "Available"));
    }

    /** The OTP is kept per mobile and goes out by SMS only; app_verify_otp checks what the person types. */
    static JsonObject sendOtp(Form f, Store st) {
        String mobile = f.get("mobile");
        if (!mobile.matches("\\d{10,13}")) return obj("success", 0, "data", obj("msg", "Enter a valid mobile number"));
        newOtp(st, mobile);
        return obj("success", 1, "data", obj("sender", s(st.seed("sms").getAsJsonObject(), "sender"), "msg", "OTP sent"));
    }

    static JsonObject createUser(Form f, Store st, boolean vendor) {
        String mobile = f.get("mobile"), email = f.get("email"), pw = f.get("password"), ref = f.get("ref_code");
        String slug = slug(f.get("store_url"));
        String err = mobile.isEmpty() && email.isEmpty() ? "Enter a mobile number or e-mail"
                : pw.isEmpty() ? "Enter a password"
                : !mobile.isEmpty() && st.userByLogin(mobile) != null ? "Mobile number already registered"
                : !email.isEmpty() && st.userByLogin(email) != null ? "E-mail already registered"
                : !ref.isEmpty() && st.find("users", "code", ref) == null ? "Invalid referral code"
                : vendor && f.get("store_name").isEmpty() ? "Enter a store name"
                : vendor && !storeUrlFree(st, slug) ? "Store URL already taken" : null;
        if (err != null) return obj("success", 0, "data", obj("msg", err));
        JsonObject u = st.insert("users", obj("role", vendor ? "2" : "1", "fname", f.get("fname"), "lname", "",
                "user_name", mobile.isEmpty() ? email : mobile, "mobile", mobile, "email", email, "password", pw,
                "address", f.get("address"), "city", f.get("city"), "state", f.get("state"), "pin_code", f.get("pin_code"),
                "gst", "", "ref_code", ref, "wallet_balance", "0.00"));
        String id = s(u, "id");
        u.addProperty("code", "REF" + id);
        if (vendor) {
            u.addProperty("store_name", f.get("store_name"));
            u.addProperty("store_url", slug);
            u.addProperty("gst_no", f.get("gst_no"));
        }
        linkDevice(st, f.get("token"), id);
        return obj("success", 1, "data", obj("id", id, "msg", "Registration successful"));
    }

    /** store_url is the full store URL; its last part (after /store/) must be free. */
    static JsonObject checkStoreUrl(Form f, Store st) {
        String url = f.get("store_url");
        int i = url.lastIndexOf("/store/");
        boolean free = storeUrlFree(st, slug(i < 0 ? url.substring(url.lastIndexOf('/') + 1) : url.substring(i + 7)));
        return obj("success", free ? 1 : 0, "msg", free ? "Store URL available" : "Store URL already taken");
    }

    /** "mobile" holds a mobile or, in e-mail mode, an e-mail: then the password is reset and "mailed". */
    static JsonObject forgotPassword(Form f, Store st) {
        String login = f.get("mobile");
        JsonObject u = st.userByLogin(login);
        if (u == null) return obj("success", 0, "data", obj("msg", "This account is not registered", "user_id", ""));
        JsonObject d = obj("msg", "OTP sent to your mobile", "user_id", s(u, "id"));
        if (login.contains("@")) {
            String pw = String.format("%06d", RND.nextInt(1000000));
            u.addProperty("password", pw);
            st.insert("mails", obj("to", s(u, "email"), "subject", "New password", "body", "Your new password is " + pw));
            d.addProperty("msg", "New password sent to your e-mail");
        } else {
            newOtp(st, s(u, "mobile"));
        }
        return obj("success", 1, "data", d);
    }

    /** Finds an account by mobile (or e-mail); the app then logs in with what comes back. */
    static JsonObject mobileData(Form f, Store st) {
        String token = f.get("token");
        JsonObject u = st.userByLogin(f.get("mobile"));
        if (u == null) return obj("success", 0, "count", st.cart(owner("", token)).size(), "data", obj("msg", "Not registered"));
        String id = s(u, "id");
        boolean merged = st.mergeCart(token, id) > 0;
        linkDevice(st, token, id);
        JsonObject d = pick(u, "id", "role", "fname", "lname", "mobile", "email", "gst", "user_name");
        d.addProperty("cart", merged);
        return obj("success", 1, "count", st.cart(owner(id, token)).size(), "data", d);
    }

    static JsonObject updateProfile(Form f, Store st) {
        JsonObject u = st.user(f.get("user_id"));
        if (u == null) return obj("success", 0, "data", obj("msg", "Please login again"));
        for (String key : new String[]{"mobile", "email"}) {
            JsonObject other = st.userByLogin(f.get(key));
            if (other != null && other != u) return obj("success", 0, "data", obj("msg", "This " + key + " is already registered"));
        }
        for (String key : new String[]{"fname", "lname", "email", "mobile", "address", "city", "state", "pin_code", "gst", "company_name", "area"}) {
            u.addProperty(key, f.get(key));
        }
        return obj("success", 1, "data", obj("id", s(u, "id"), "msg", "Profile updated"));
    }

    static JsonObject pincode(Form f, Store st) {
        JsonObject p = st.find("pincodes", "pin_code", f.get("pin_code"));
        JsonArray data = new JsonArray();
        if (p == null) return obj("success", 0, "data", data, "msg", "Unknown pincode");
        data.add(pick(p, "city", "state", "status"));
        return obj("success", 1, "data", data);
    }

    static JsonObject areaPincode(Form f, Store st) {
        String pin = f.get("pincode");
        JsonArray data = new JsonArray();
        for (String area : Store.strings(st.find("pincodes", "pin_code", pin), "areas")) data.add(obj("area", area, "pincode", pin));
        return obj("success", data.size() > 0 ? 1 : 0, "data", data);
    }

    static boolean otpMatches(Store st, String mobile, String otp) {
        JsonObject row = st.find("otp", "mobile", mobile);
        return row != null && !otp.isEmpty() && otp.equals(s(row, "otp"));
    }

    private static void newOtp(Store st, String mobile) {
        JsonObject row = st.find("otp", "mobile", mobile);
        if (row == null) st.insert("otp", row = obj("mobile", mobile));
        row.addProperty("otp", String.format("%04d", RND.nextInt(10000)));
    }

    private static void linkDevice(Store st, String token, String userId) {
        if (token.isEmpty()) return;
        JsonObject d = st.find("devices", "token", token);
        if (d == null) st.insert("devices", d = obj("token", token, "device", "1"));
        d.addProperty("user_id", userId);
    }

    private static String slug(String s) { return s.trim().replaceAll("\\s+", "-"); }

    private static boolean storeUrlFree(Store st, String slug) {
        if (slug.isEmpty()) return false;
        for (JsonObject u : st.table("users")) if (slug.equalsIgnoreCase(s(u, "store_url"))) return false;
        return true;
    }
}
