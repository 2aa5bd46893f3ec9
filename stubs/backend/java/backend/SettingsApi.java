// Stand-in for the shop's PHP backend (for tests and local runs): app settings and device registration.
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.obj;

final class SettingsApi {
    static void register(BackendServer s) {
        s.on("app_setting", SettingsApi::setting);
        s.on("app_add_device", SettingsApi::addDevice);
    }

    /** success plus every settings flag of the store, as text. */
    static JsonObject setting(Form f, Store st) {
        JsonObject out = obj("success", 1);
        for (String key : st.settings().keySet()) out.addProperty(key, Store.s(st.settings(), key));
        return out;
    }

    /** Keeps the FCM token (device "1" = Android); login and registration later link it to a user. */
    static JsonObject addDevice(Form f, Store st) {
        String token = f.get("token");
        if (token.isEmpty()) return obj("success", 0, "msg", "Token missing");
        if (st.find("devices", "token", token) == null) {
            st.insert("devices", obj("token", token, "device", f.has("device") ? f.get("device") : "1", "user_id", ""));
        }
        return obj("success", 1, "msg", "Device added");
    }
}
