/*
 * Stores an app's per-user session data and its store-wide settings in two Android
 * SharedPreferences files, using typed getters and setters over fixed private key names. Every
 * setter puts one value on the editor for that key's file and calls commit() at once, so the write
 * is finished before the setter returns. Getters read back with a fixed default when the key was
 * never written; most defaults are "" or "0", a few are "1". The constructor opens both files and
 * builds every editor, so it must run before any accessor. Since Android hands back the same
 * preferences object for a given file name within a process, separate instances of this class see
 * each other's writes.
 */
package melmeno.co.in.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Shared {

    /**
     * Log tag shared by the setters that write a log line.
     */
    private static String TAG = Shared.class.getSimpleName();
    /**
     * Name of the file that holds store settings through setting_pref, plus the skip, filter,
     * cart-total and notification-count values.
     */
    public static final String PREF_NAME = "ESHOP";
    /**
     * Name of the file that holds user data: profile, login flag, addresses, cart product, the otp
     * value, and anything passed to the generic putString, putBoolean, putInt or saveArrayList.
     */
    public static final String PREF_PROOF_NAME = "PREF_PROOF_NAME";
    /**
     * Both files are opened private to this app's user ID.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Nine handles but only two files. user_pref, otp_pref and c_pref open PREF_PROOF_NAME, and
     * the other six open PREF_NAME. Android returns one shared object per file name, so handles on
     * the same name read the same data.
     */
    SharedPreferences countpref, user_pref, setting_pref,otp_pref, c_pref,selectoptionfiltervalue_pref, cartTotalValue_pref, notificaionTotalValue_pref, skippref;
    /**
     * Each editor is its own batch of pending changes, and commit() writes only the puts made on
     * that editor. These fields are public. A put made straight on one of them without a commit is
     * written by the next setter that commits the same editor.
     */
    public SharedPreferences.Editor counteditor, usereditor, settingEditor,otpEditor, c_editer,selectoptionfiltervalue, cartTotalValue_editor, notificationTotalValue_editor,skipeditor;
    Context _context;

    /**
     * These four setting keys are public, but putString and getString in this class work on the
     * user file. Passing one of these keys there creates a separate entry instead of touching the
     * setting.
     */
    public static final String SHIPPING_ON_OFF = "SHIPPING_ON_OFF";
    public static final String SHIPPING_FREE = "SHIPPING_FREE";
    public static final String COUPON_ON_OFF = "COUPON_ON_OFF";
    public static final String COD_CHARGE = "COD_CHARGE";


    /**
     * Totals are kept as strings in the user file, so callers parse them. A total that was never
     * set reads as "".
     */
    private static final String TOTAL_PRICE="total_price";
    private static final String TOTAL_SHIPPING="total_shipping";

    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String ISCART = "iscart";
    private static final String IS_FIRSTTIME_ATR = "IsFirstTimeAtr";
    private static final String ISFilter = "isFilter";
    private static final String SKIP = "skip";
    private static final String CART_ADD_Login = "cartAddLogin";
    private static final String CART_TOTAL_VALUE = "cart_total_value";
    private static final String CART_TOTAL_SHIPPING_VALUE = "cart_total_shipping_value";
    private static final String SENDER_ID = "sender_id";
    private static final String QR_POST_MOBILE = "qr_post_mobile";
    private static final String QR_POST_PASSWORD = "qr_post_password";
    private static final String IS_Place_order_success = "IS_Place_order_success";
    private static final String ViewType="viewtype";
    /**
     * The value here is "mainfilterID", while the mainFilterID key below is "mainFilterID". Keys
     * are case-sensitive, so setMainCategoryFilterId and setMainFilterID write two separate
     * entries.
     */
    private static final String MAIN_CATEGORY_FILTER_ID="mainfilterID";
    /**
     * The otp entry lives in the user file through otp_pref, so putString("otp", ...) replaces the
     * value that getOtp returns.
     */
    private static final String otp="otp";
    private static final String mainFilterID="mainFilterID";
    private static final String CAT_ID="cat_id";
    private static final String Addr_name="Addr_name";
    private static final String Addr="Addr";
    private static final String CART_PRODUCT="cart_product";

    private static final String Addr_mobile_no="Addr_mobile_no";
    /**
     * These public key names belong to the user file, the same file the generic accessors use. For
     * example, getString(Shared.KEY_MOBILE, "") returns what getMobile returns.
     */
    public static final String KEY_USERID = "keyuserid";
    public static final String KEY_USERNAME = "uname";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_LNAME = "lname";
    public static final String KEY_FNAME = "fname";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_ROLE = "role";
    private static final String USER_ADDRESS_ID="user_address_id";


    /**
     * Opens both preference files and creates one editor per handle. Each edit() call returns a
     * new editor, so each field batches independently. A null context throws on the first
     * getSharedPreferences call.
     */
    public Shared(Context context) {
        this._context = context;
        skippref = context.getSharedPreferences(Shared.PREF_NAME, PRIVATE_MODE);
        user_pref = _context.getSharedPreferences(Shared.PREF_PROOF_NAME, PRIVATE_MODE);
        otp_pref = _context.getSharedPreferences(Shared.PREF_PROOF_NAME, PRIVATE_MODE);
        c_pref = _context.getSharedPreferences(Shared.PREF_PROOF_NAME, PRIVATE_MODE);
        selectoptionfiltervalue_pref= context.getSharedPreferences(Shared.PREF_NAME,PRIVATE_MODE);
        cartTotalValue_pref =  context.getSharedPreferences(Shared.PREF_NAME, PRIVATE_MODE);
        notificaionTotalValue_pref = context.getSharedPreferences(Shared.PREF_NAME, PRIVATE_MODE);
        countpref = _context.getSharedPreferences(Shared.PREF_NAME, PRIVATE_MODE);
        setting_pref = _context.getSharedPreferences(Shared.PREF_NAME, PRIVATE_MODE);
        // Editors are created only after every handle above is assigned, because edit() needs a
        // non-null preferences object.
        counteditor = countpref.edit();
        skipeditor = skippref.edit();
        otpEditor = otp_pref.edit();
        usereditor = user_pref.edit();
        c_editer=c_pref.edit();
        selectoptionfiltervalue=selectoptionfiltervalue_pref.edit();
        cartTotalValue_editor = cartTotalValue_pref.edit();
        notificationTotalValue_editor = notificaionTotalValue_pref.edit();
        settingEditor = setting_pref.edit();
    }


    public String getTotalprice() {
        // Returns "" until setTotalPrice is called, so callers that parse this as a number must
        // handle the empty case.
        return user_pref.getString(TOTAL_PRICE, "");
    }

    public void setTotalPrice(String value) {
        usereditor.putString(TOTAL_PRICE, value);
        // commit() writes to disk before returning, so a getter called right after sees the new
        // value. Its boolean result is dropped, so a failed write is not reported to the caller.
        usereditor.commit();
    }

    public String getTotalShippingPrice() {
        return user_pref.getString(TOTAL_SHIPPING, "");
    }

    public void setTotalShippingPrice(String value) {
        usereditor.putString(TOTAL_SHIPPING, value);
        usereditor.commit();
    }


    /**
     * Key for the address area, read and written by getAddr_area and setAddr_area further down in
     * the user file.
     */
    private static final String Addr_area="addr_area";

    public String getAddr_name() {
        return user_pref.getString(Addr_name, "");
    }

    /**
     * Returns the same value it was given, so a caller can store and use it in one expression.
     */
    public String setAddr_name(String value) {
        // Android treats putString with a null value as a removal, so setting null makes
        // getAddr_name fall back to "".
        usereditor.putString(Addr_name, value);
        usereditor.commit();
        return value;
    }

    public String getAddr() {
        return user_pref.getString(Addr, "");
    }

    public String setAddr(String value) {
        usereditor.putString(Addr, value);
        usereditor.commit();
        return value;
    }
    /**
     * This key is "PROFILE_ADDRESS", while the ProfileAddress key further down is
     * "ProfileAddress". They are two separate entries, so setProfileAddr does not change what
     * getProfileAddress returns.
     */
    private static final String PROFILE_ADDRESS="PROFILE_ADDRESS";

    public String getProfileAddr() {
        return user_pref.getString(PROFILE_ADDRESS, "");
    }

    public String setProfileAddr(String value) {
        usereditor.putString(PROFILE_ADDRESS, value);
        usereditor.commit();
        return value;
    }


    /**
     * This is one of several pincode keys: ADD_PINCODE, Pincode, ProfilePincode, GLOBLE_PINCODE
     * and SHIP_PINCODES. Each is its own entry, and writing one leaves the others as they were.
     */
    private static final String ADD_PINCODE="ADD_PINCODE";

    public String getAddrPincode() {
        return user_pref.getString(ADD_PINCODE, "");
    }

    public String setAddrPincode(String value) {
        usereditor.putString(ADD_PINCODE, value);
        usereditor.commit();
        return value;
    }

    public String getAddr_mobile_no() {
        return user_pref.getString(Addr_mobile_no, "");
    }

    public String setAddr_mobile_no(String value) {
        usereditor.putString(Addr_mobile_no, value);
        usereditor.commit();
        return value;
    }

    public String getSenderId() {
        return user_pref.getString(SENDER_ID, "");
    }

    /**
     * Returns its argument unchanged after the commit, like the other String-returning setters.
     */
    public String setSenderID(String value) {
        usereditor.putString(SENDER_ID, value);
        usereditor.commit();
        return value;
    }

    public String getQrPostMobile() {
        return user_pref.getString(QR_POST_MOBILE, "");
    }

    /**
     * Stored as plain text in the user file next to the other user values. It reads back as ""
     * when unset.
     */
    public String setQrPostMobile(String value) {
        usereditor.putString(QR_POST_MOBILE, value);
        usereditor.commit();
        return value;
    }

    public String getQrPostPassword() {
        return user_pref.getString(QR_POST_PASSWORD, "");
    }

    public String setQrPostPassword(String value) {
        usereditor.putString(QR_POST_PASSWORD, value);
        usereditor.commit();
        return value;
    }

    public String getViewType() {
        // Defaults to "0" rather than "", so a fresh install reports view type "0" instead of an
        // empty string.
        return user_pref.getString(ViewType, "0");
    }

    public String setViewType(String value) {
        usereditor.putString(ViewType, value);
        usereditor.commit();
        return value;
    }

    /**
     * Serializes the list to JSON with Gson and stores the text under a key the caller chooses.
     * For example, a list of "a" and "b" is stored as ["a","b"]. The key shares the user file with
     * every named key here, so using "uname" would replace the username.
     */
    public void saveArrayList(ArrayList<String> list, String key){
        Gson gson = new Gson();
        // Gson turns a null list into the text null, which getArrayList later reads back as null.
        String json = gson.toJson(list);
        usereditor.putString(key,json);
        usereditor.commit();
    }

    /**
     * Reads the JSON text with null as the default. For a key that was never saved, Gson gets null
     * and returns null, so callers must check for it.
     */
    public ArrayList<String> getArrayList(String key){
        Gson gson = new Gson();
        String json = user_pref.getString(key,null);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, so Gson
        // builds a list of String elements instead of a raw list.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        // Text that is not a JSON array makes Gson throw, for example a value written with
        // putString. A key that holds a boolean or int makes getString throw ClassCastException
        // before Gson is reached.
        return gson.fromJson(json, type);
    }


    public String getMainCategoryFilterId() {
        return user_pref.getString(MAIN_CATEGORY_FILTER_ID, "");
    }

    public void setMainCategoryFilterId(String mainCategoryFilterId) {
        // Shared.this.usereditor is the same editor as usereditor. The qualifier changes nothing
        // here.
        Shared.this.usereditor.putString(MAIN_CATEGORY_FILTER_ID, mainCategoryFilterId);
        Shared.this.usereditor.commit();
    }

    public String getCartProduct() {
        // One string holds the cart product data. Its format is set by whoever calls
        // setCartProduct, and it reads back as "" when unset.
        return user_pref.getString(CART_PRODUCT, "");
    }

    public void setCartProduct(String value) {
        Shared.this.usereditor.putString(CART_PRODUCT, value);
        Shared.this.usereditor.commit();
    }

    /**
     * Generic write into the user file. Any named key constant can be overwritten this way, and a
     * null value removes the entry.
     */
    public void putString(String key,String value) {
        Shared.this.usereditor.putString(key, value);
        Shared.this.usereditor.commit();
    }

    /**
     * The second argument is the default returned when the key is missing. If the key holds a
     * boolean or int, SharedPreferences throws ClassCastException.
     */
    public String getString(String key,String str) {
        return user_pref.getString(key, str);
    }

    public void putBoolean(String key,boolean value) {
        Shared.this.usereditor.putBoolean(key,value);
        Shared.this.usereditor.commit();
    }

    /**
     * The second argument is the default returned when the key is missing, not a value to store.
     */
    public boolean getBoolean(String key,boolean value) {
        return user_pref.getBoolean(key, value);
    }

    public void putInt(String key,int value) {
        Shared.this.usereditor.putInt(key,value);
        Shared.this.usereditor.commit();
    }

    public int getInt(String key) {
        // The default is fixed at 0, so a stored 0 and a missing key return the same result.
        return user_pref.getInt(key, 0);
    }

    public void setCartTotalValue(String CartTValue)
    {
        // Written to the PREF_NAME file, not the user file, so the generic getString here cannot
        // read it.
        Shared.this.cartTotalValue_editor.putString(CART_TOTAL_VALUE, CartTValue);
        Shared.this.cartTotalValue_editor.commit();
    }

    public String getCartTotalValue()
    {
        // Defaults to "0", so a cart total that was never set still parses as a number.
        return cartTotalValue_pref.getString(CART_TOTAL_VALUE,"0");
    }

    public void setNotifocationTotalValue(int count)
    {
        // Uses the literal key "NOTIFICATION_COUNTER" in the PREF_NAME file. No constant above
        // names it.
        Shared.this.notificationTotalValue_editor.putInt("NOTIFICATION_COUNTER", count);
        Shared.this.notificationTotalValue_editor.commit();
    }

    public int getNotifocationTotalValue()
    {
        // Reads through cartTotalValue_pref, which opens the same PREF_NAME file as the
        // notification editor. It therefore sees the count written by setNotifocationTotalValue,
        // and returns 0 before any write.
        return cartTotalValue_pref.getInt("NOTIFICATION_COUNTER",0);
    }

    public String getUserAddressId() {
        return user_pref.getString(USER_ADDRESS_ID, "");
    }

    public void setUserAddressId(String value) {
        Shared.this.usereditor.putString(USER_ADDRESS_ID, value);
        Shared.this.usereditor.commit();
    }

    public String getMainFilterID() {
        // Reads the "mainFilterID" entry, which is separate from the "mainfilterID" entry behind
        // getMainCategoryFilterId.
        return user_pref.getString(mainFilterID, "");
    }

    public void setMainFilterID(String value) {
        Shared.this.usereditor.putString(mainFilterID, value);
        Shared.this.usereditor.commit();
    }

    public String getCatID() {
        return user_pref.getString(CAT_ID, "");
    }

    public void setCatID(String value) {
        Shared.this.usereditor.putString(CAT_ID, value);
        Shared.this.usereditor.commit();
    }
    public String getOtp() {
        // otp_pref opens the user file, so this returns the same value as getString("otp", "").
        return otp_pref.getString(otp, "");
    }

    public void setOtp(String value) {
        otpEditor.putString(otp, value);
        otpEditor.commit();
        Log.d(TAG, "User login session modified!");
    }
    public void setlogin(boolean value) {
        // Login state is a boolean in the user file. isLoggedIn returns false until this has been
        // called with true.
        Shared.this.usereditor.putBoolean(IS_LOGIN, value);
        Shared.this.usereditor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public boolean isLoggedIn() {
        return user_pref.getBoolean(IS_LOGIN, false);
    }


    private static final String DEVICE_ID = "DEVICE_ID";
    /**
     * Stores the token under the key "DEVICE_ID" in the settings file rather than the user file,
     * so it sits with the store settings.
     */
    public void setToken(String token) {
        settingEditor.putString(DEVICE_ID, token);
        settingEditor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public String getToken() {
        return setting_pref.getString(DEVICE_ID, "");
    }

    public void setIscart(boolean value) {
        usereditor.putBoolean(ISCART, value);
        usereditor.commit();
    }

    public boolean iscart() {
        // Returns false when the flag was never set.
        return user_pref.getBoolean(ISCART, false);
    }

    public void setIS_Place_order_success(boolean value) {
        usereditor.putBoolean(IS_Place_order_success, value);
        usereditor.commit();
    }

    public boolean IS_Place_order_success() {
        // Returns false until setIS_Place_order_success(true) has been committed.
        return user_pref.getBoolean(IS_Place_order_success, false);
    }

    /**
     * Writes the boolean "skip" key in the PREF_NAME file. This is separate from the string
     * "SKIP_LOGIN" setting read by getSkipLogin.
     */
    public void setSkip(boolean value) {
        skipeditor.putBoolean(SKIP, value);
        skipeditor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public boolean isSkip() {
        // skippref and skipeditor open the same file, so this reads the value setSkip wrote. It
        // returns false when unset.
        return skippref.getBoolean(SKIP, false);
    }

    public void setCartAddLogin(boolean value) {
        // Stored in the PREF_NAME file. The generic getBoolean reads the user file, so it does not
        // see this value.
        skipeditor.putBoolean(CART_ADD_Login, value);
        skipeditor.commit();
        Log.d(TAG, "User login session modified!");
    }


    /**
     * Reads the same "uname" key as getUsernam. Both return the value last given to
     * setKeyUsername.
     */
    public String getKeyUsername() {
        return user_pref.getString(KEY_USERNAME, "");
    }

    public void setKeyUsername(String value) {
        Shared.this.usereditor.putString(KEY_USERNAME, value);
        Shared.this.usereditor.commit();
    }

    public String getKeyEmail() {
        return user_pref.getString(KEY_EMAIL, "");
    }

    public void setKeyEmail(String value) {
        Shared.this.usereditor.putString(KEY_EMAIL, value);
        Shared.this.usereditor.commit();
    }


    /**
     * The "GST" entry in the user file is separate from the "GST_ON_OFF" setting in the settings
     * file.
     */
    private static final String GST="GST";

    public String getGst() {
        return user_pref.getString(GST, "");
    }

    public void setGst(String value) {
        Shared.this.usereditor.putString(GST, value);
        Shared.this.usereditor.commit();
    }


    public String getUserID() {
        // Reads the "keyuserid" entry, which getString(Shared.KEY_USERID, "") also returns.
        return user_pref.getString(KEY_USERID, "");
    }

    public void setUserID(String value) {
        Shared.this.usereditor.putString(KEY_USERID, value);
        Shared.this.usereditor.commit();
    }

    /**
     * The "Pincode" entry is separate from "ADD_PINCODE", "ProfilePincode" and the global pincode
     * setting.
     */
    private static final String Pincode="Pincode";

    public String getPincode() {
        return user_pref.getString(Pincode, "");
    }

    public void setPincode(String value) {
        Shared.this.usereditor.putString(Pincode, value);
        Shared.this.usereditor.commit();
    }


    public String getRole() {
        return user_pref.getString(KEY_ROLE, "");
    }

    public void setRole(String value) {
        Shared.this.usereditor.putString(KEY_ROLE, value);
        Shared.this.usereditor.commit();
    }

    public String getFname() {
        return user_pref.getString(KEY_FNAME, "");
    }

    public void setFname(String value) {
        Shared.this.usereditor.putString(KEY_FNAME, value);
        Shared.this.usereditor.commit();
    }

    public String getLname() {
        return user_pref.getString(KEY_LNAME, "");
    }

    public void setLname(String value) {
        Shared.this.usereditor.putString(KEY_LNAME, value);
        Shared.this.usereditor.commit();
    }

    public String getMobile() {
        return user_pref.getString(KEY_MOBILE, "");
    }

    public void setMobile(String value) {
        Shared.this.usereditor.putString(KEY_MOBILE, value);
        Shared.this.usereditor.commit();
    }

    /**
     * Same key and default as getKeyUsername, so the two always agree.
     */
    public String getUsernam() {
        return user_pref.getString(KEY_USERNAME, "");
    }

    /**
     * Stored under "password" in the user file. It can be read back with
     * getString(Shared.KEY_PASSWORD, "").
     */
    public void setPassword(String value) {
        Shared.this.usereditor.putString(KEY_PASSWORD, value);
        Shared.this.usereditor.commit();
    }

    /**
     * Writes through counteditor into the PREF_NAME file. issetFilter reads it through countpref
     * from that file and returns false when unset.
     */
    public void setISFilter(boolean value) {
        counteditor.putBoolean(ISFilter, value);
        counteditor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public boolean issetFilter() {
        return countpref.getBoolean(ISFilter, false);
    }

    public String getShippingOnOff() {
        return setting_pref.getString(SHIPPING_ON_OFF, "");
    }

    /**
     * Returns the value it stored, like the other String-returning setters.
     */
    public String setShippingOnOff(String value) {
        settingEditor.putString(SHIPPING_ON_OFF, value);
        settingEditor.commit();
        return value;
    }

    public String getShippingFree() {
        return setting_pref.getString(SHIPPING_FREE, "");
    }

    public void setShippingFree(String value) {
        settingEditor.putString(SHIPPING_FREE, value);
        settingEditor.commit();
    }

    public String getCouponOnOff() {
        return setting_pref.getString(COUPON_ON_OFF, "");
    }

    public void setCouponOnOff(String value) {
        settingEditor.putString(COUPON_ON_OFF, value);
        settingEditor.commit();
    }

    public String getCodCharge() {
        // Defaults to "0" so a cash-on-delivery charge that was never set still parses as a
        // number.
        return setting_pref.getString(COD_CHARGE, "0");
    }

    public void setCodCharge(String value) {
        settingEditor.putString(COD_CHARGE, value);
        settingEditor.commit();
    }


    private static final String PAYONLINE_BY = "PAYONLINE_BY";

    public String getPayonlineBy() {
        return setting_pref.getString(PAYONLINE_BY, "");
    }

    public void setPayonlineBy(String value) {
        settingEditor.putString(PAYONLINE_BY, value);
        settingEditor.commit();
    }


    private static final String PAYONLINE_AMT = "PAYONLINE_AMT";

    public String getPayonlineAmt() {
        return setting_pref.getString(PAYONLINE_AMT, "");
    }

    public void setPayonlineAmt(String value) {
        settingEditor.putString(PAYONLINE_AMT, value);
        settingEditor.commit();
    }

    private static final String COD_LIMIT = "COD_LIMIT";

    public String getCodLimitAmt() {
        return setting_pref.getString(COD_LIMIT, "");
    }

    public void setCodLimitAmt(String value) {
        settingEditor.putString(COD_LIMIT, value);
        settingEditor.commit();
    }


    private static final String CALL_US = "CALL_US";

    /**
     * Returns the stored number, which already carries the prefix added by setPhoneNo. It returns
     * "" if setPhoneNo never received a non-empty value.
     */
    public String getPhoneNo() {
        return setting_pref.getString(CALL_US, "");
    }

    /**
     * An empty value leaves the stored number unchanged rather than clearing it, and a null value
     * throws here. Any other value gets "91" in front: "12345" is stored as "9112345". The prefix
     * is added on every call, so passing back the stored "9112345" gives "919112345".
     */
    public void setPhoneNo(String value) {
        if(!value.equalsIgnoreCase("")) {
            value = "91" + value;
            settingEditor.putString(CALL_US, value);
            settingEditor.commit();
        }
    }


    private static final String CANCEL_ORDER = "CANCEL_ORDER";

    public String getCancelOrder() {
        // Defaults to "1", unlike most settings here, so a device that never stored this value
        // reports "1".
        return setting_pref.getString(CANCEL_ORDER, "1");
    }

    public void setCancelOrder(String value) {
        settingEditor.putString(CANCEL_ORDER, value);
        settingEditor.commit();
    }


    private static final String RETURN_ALLOW = "RETURN_ALLOW";

    public String getReturnAllow() {
        // Defaults to "0". The return day count under RETURN_DAYS is a separate entry with default
        // "".
        return setting_pref.getString(RETURN_ALLOW, "0");
    }

    private static final String RETURN_DAYS = "RETURN_DAYS";

    public void setReturnDays(String value) {
        settingEditor.putString(RETURN_DAYS, value);
        settingEditor.commit();
    }

    public String getReturnDays() {
        return setting_pref.getString(RETURN_DAYS, "");
    }


    public void setReturnAllow(String value) {
        settingEditor.putString(RETURN_ALLOW, value);
        settingEditor.commit();
    }

    private static final String PAYMENT_METHOD = "PAYMENT_METHOD";

    public String getPaymentMethod() {
        return setting_pref.getString(PAYMENT_METHOD, "");
    }

    public void setPaymentMethod(String value) {
        settingEditor.putString(PAYMENT_METHOD, value);
        settingEditor.commit();
    }

    private static final String VENDOR_NAME = "VENDOR_NAME";

    public String getVendorName() {
        // Defaults to the string "0" rather than an empty name.
        return setting_pref.getString(VENDOR_NAME, "0");
    }

    public void setVendorName(String value) {
        settingEditor.putString(VENDOR_NAME, value);
        settingEditor.commit();
    }

    private static final String MULTI_VENDOR = "MULTI_VENDOR";

    public String getMultiVendor() {
        // Defaults to "1", so the multi-vendor value reads as "1" until something else is stored.
        return setting_pref.getString(MULTI_VENDOR, "1");
    }

    public void setMultiVendor(String value) {
        settingEditor.putString(MULTI_VENDOR, value);
        settingEditor.commit();
    }

    private static final String SKIP_LOGIN = "SKIP_LOGIN";

    /**
     * A string setting in the settings file, separate from the boolean "skip" flag that setSkip
     * writes.
     */
    public String getSkipLogin() {
        return setting_pref.getString(SKIP_LOGIN, "0");
    }

    public void setSkipLogin(String value) {
        settingEditor.putString(SKIP_LOGIN, value);
        settingEditor.commit();
    }

    private static final String CODE = "CODE";

    public String getCode() {
        return setting_pref.getString(CODE, "");
    }

    public void setCode(String value) {
        settingEditor.putString(CODE, value);
        settingEditor.commit();
    }

    private static final String BALANCE = "BALANCE";

    public String getBalance() {
        return setting_pref.getString(BALANCE, "0");
    }

    public void setBalance(String value) {
        settingEditor.putString(BALANCE, value);
        settingEditor.commit();
    }

    private static final String AGREE = "AGREE";

    public int getAgree() {
        // Stored with putInt. Reading this key through getString on setting_pref would throw
        // ClassCastException. It returns 0 before any write.
        return setting_pref.getInt(AGREE, 0);
    }

    public void setAgree(int value) {
        settingEditor.putInt(AGREE, value);
        settingEditor.commit();
    }

    private static final String SHOP_BY_DEPT = "SHOP_BY_DEPT";

    public String getShopByDept() {
        // Like most on/off settings in this file, it reads "0" when never written.
        return setting_pref.getString(SHOP_BY_DEPT, "0");
    }

    public void setShopByDept(String value) {
        settingEditor.putString(SHOP_BY_DEPT, value);
        settingEditor.commit();
    }

    private static final String SHOP_3BANNERS = "SHOP_3BANNERS";

    public String getShopBanners() {
        return setting_pref.getString(SHOP_3BANNERS, "0");
    }

    public void setShopBanners(String value) {
        settingEditor.putString(SHOP_3BANNERS, value);
        settingEditor.commit();
    }

    private static final String WHATSAPP = "WHATSAPP";

    public String getWhatsApp() {
        return setting_pref.getString(WHATSAPP, "");
    }

    public void setWhatsApp(String value) {
        settingEditor.putString(WHATSAPP, value);
        settingEditor.commit();
    }

    private static final String SHOP_BY_CATEGORY = "SHOP_BY_CATEGORY";

    /**
     * Defaults to "", not "0", so a missing value reads differently from the "0"-default settings.
     */
    public String getShopByCategory() {
        return setting_pref.getString(SHOP_BY_CATEGORY, "");
    }

    public void setShopByCategory(String value) {
        settingEditor.putString(SHOP_BY_CATEGORY, value);
        settingEditor.commit();
    }

    private static final String CART_TOTAL_LIMIT = "CART_TOTAL_LIMIT";

    public String getCartTotalLimit() {
        return setting_pref.getString(CART_TOTAL_LIMIT, "");
    }

    public void setCartTotalLimit(String value) {
        settingEditor.putString(CART_TOTAL_LIMIT, value);
        settingEditor.commit();
    }

    private static final String PROD_WITH_VARI_APP = "PROD_WITH_VARI_APP";

    public String getProdWithVari() {
        return setting_pref.getString(PROD_WITH_VARI_APP, "");
    }

    public void setProdWithVari(String value) {
        settingEditor.putString(PROD_WITH_VARI_APP, value);
        settingEditor.commit();
    }

    private static final String WLT_ON_OFF = "WLT_ON_OFF";

    public String getWalOnOff() {
        return setting_pref.getString(WLT_ON_OFF, "");
    }

    public void setWalOnOff(String value) {
        settingEditor.putString(WLT_ON_OFF, value);
        settingEditor.commit();
    }

    private static final String WLT_ORDER_LIMIT = "WLT_ORDER_LIMIT";

    public String getWalOrderLimit() {
        return setting_pref.getString(WLT_ORDER_LIMIT, "");
    }

    public void setWalOrderLimit(String value) {
        settingEditor.putString(WLT_ORDER_LIMIT, value);
        settingEditor.commit();
    }

    private static final String APP_LIST_LAYOUT = "APP_LIST_LAYOUT";

    public String getAppListLayout() {
        return setting_pref.getString(APP_LIST_LAYOUT, "");
    }

    public void setAppListLayout(String value) {
        settingEditor.putString(APP_LIST_LAYOUT, value);
        settingEditor.commit();
    }

    private static final String HOME_SINGLE_CATEGORY_GRID = "HOME_SINGLE_CATEGORY_GRID";

    public String getHomeSingleGrid() {
        return setting_pref.getString(HOME_SINGLE_CATEGORY_GRID, "");
    }

    public void setHomeSingleGrid(String value) {
        settingEditor.putString(HOME_SINGLE_CATEGORY_GRID, value);
        settingEditor.commit();
    }

    private static final String HOME_LISTING_CATEGORY = "HOME_LISTING_CATEGORY";

    public String getHomeListingCategory() {
        return setting_pref.getString(HOME_LISTING_CATEGORY, "");
    }

    public void setHomeListingCategory(String value) {
        settingEditor.putString(HOME_LISTING_CATEGORY, value);
        settingEditor.commit();
    }

    private static final String REDIRECT = "REDIRECT";

    public String getRedirect() {
        return setting_pref.getString(REDIRECT, "");
    }

    public void setRedirect(String value) {
        settingEditor.putString(REDIRECT, value);
        settingEditor.commit();
    }

    private static final String REDIRECT_ID = "REDIRECT_ID";

    /**
     * Despite the generic name, this reads the "REDIRECT_ID" entry in the settings file. setId
     * writes that same entry.
     */
    public String getId() {
        return setting_pref.getString(REDIRECT_ID, "");
    }

    public void setId(String value) {
        settingEditor.putString(REDIRECT_ID, value);
        settingEditor.commit();
    }


    private static final String SHIP_PINCODES = "SHIP_PINCODES";

    public String getPinCodes() {
        // All ship pincodes are kept as one string. Its format is decided by whoever calls
        // setPinCodes.
        return setting_pref.getString(SHIP_PINCODES, "");
    }

    public void setPinCodes(String value) {
        settingEditor.putString(SHIP_PINCODES, value);
        settingEditor.commit();
    }

    private static final String PICKUP_ADDRESS = "PICKUP_ADDRESS";

    public String getPickupAddress() {
        return setting_pref.getString(PICKUP_ADDRESS, "");
    }

    public void setPickupAddress(String value) {
        settingEditor.putString(PICKUP_ADDRESS, value);
        settingEditor.commit();
    }

    private static final String ORDER_ON_WHATSAPP = "ORDER_ON_WHATSAPP";

    public String getOrderOnWhatsapp() {
        return setting_pref.getString(ORDER_ON_WHATSAPP, "");
    }

    public void setOrderOnWhatsapp(String value) {
        settingEditor.putString(ORDER_ON_WHATSAPP, value);
        settingEditor.commit();
    }

    private static final String MANAGE_STOCK = "MANAGE_STOCK";

    public String getManageStock() {
        // Defaults to "0" when stock handling was never stored.
        return setting_pref.getString(MANAGE_STOCK, "0");
    }

    public void setManageStock(String value) {
        settingEditor.putString(MANAGE_STOCK, value);
        settingEditor.commit();
    }

    private static final String SHIP_FREE_ORDER = "SHIP_FREE_ORDER";

    public String getShipFreeOrder() {
        return setting_pref.getString(SHIP_FREE_ORDER, "");
    }

    public void setShipFreeOrder(String value) {
        settingEditor.putString(SHIP_FREE_ORDER, value);
        settingEditor.commit();
    }

    private static final String PINCODE_ON_OFF="PINCODE_ON_OFF";

    public String getPincodeWise() {
        // Defaults to "0". The city-wise setting below is a separate entry with the same default.
        return setting_pref.getString(PINCODE_ON_OFF,"0");
    }

    public  void setPincodeWise(String value){
        settingEditor.putString(PINCODE_ON_OFF,value);
        settingEditor.commit();
    }

    private static final String CITYWISE_ON_OFF = "CITYWISE_ON_OFF";
    public  void setCityWise( String value){
        settingEditor.putString(CITYWISE_ON_OFF,value);
        settingEditor.commit();
    }
    public String getCityWise() {
        return setting_pref.getString(CITYWISE_ON_OFF,"0");
    }

    private static final String Globle_PINCODE = "GLOBLE_PINCODE";
    /**
     * Reads the "GLOBLE_PINCODE" entry (spelled as in the code) that setgetGloblePincode writes.
     */
    public  String getGloblePincode(){
        return  setting_pref.getString(Globle_PINCODE,"");

    }
    /**
     * Despite its name, this only writes. It stores the value under "GLOBLE_PINCODE" in the
     * settings file.
     */
    public  void  setgetGloblePincode( String value){
        settingEditor.putString(Globle_PINCODE,value);
        settingEditor.commit();
    }

    private static final String Globle_CITY = "GLOBLE_CITY";
    public  String getGlobleCity(){
        return  setting_pref.getString(Globle_CITY,"");
    }

    /**
     * Despite its name, this only writes. It stores the value under "GLOBLE_CITY" in the settings
     * file.
     */
    public  void  setgetGlobleCity(String value){
        settingEditor.putString(Globle_CITY,value);
        settingEditor.commit();
    }
    private static final String APP_VERSION = "APP_VERSION";

    public  String getAppVersion(){
        // Returns the stored version string, or "" before setAppVersion runs.
        return  setting_pref.getString(APP_VERSION,"");

    }
    public  void setAppVersion(String value){
        settingEditor.putString(APP_VERSION,value);
        settingEditor.commit();
    }
    private static final String DELIVERY_ON_OFF = "DELIVERY_ON_OFF";

    public  String getDeliveryOnOff(){
        return  setting_pref.getString(DELIVERY_ON_OFF,"");

    }
    public  void setDeliveryOnOff(String value){
        settingEditor.putString(DELIVERY_ON_OFF,value);
        settingEditor.commit();
    }

    private static final String DELIVERY_DATE_ON = "DELIVERY_DATE_ON";

    public  String getDeliveryDateOn(){
        // Defaults to "0", while getDeliveryOnOff above defaults to "".
        return  setting_pref.getString(DELIVERY_DATE_ON,"0");

    }
    public  void setDeliveryDateOn(String value){
        settingEditor.putString(DELIVERY_DATE_ON,value);
        settingEditor.commit();
    }

    private static final String COD_MAX_LIMIT = "COD_MAX_LIMIT";

    public  String getCodMaxLimit(){
        // The "COD_MAX_LIMIT" entry is separate from "COD_LIMIT" behind getCodLimitAmt. It reads
        // "" when unset.
        return  setting_pref.getString(COD_MAX_LIMIT,"");

    }
    public  void setCodMaxLimit(String value){
        settingEditor.putString(COD_MAX_LIMIT,value);
        settingEditor.commit();
    }

    private static final String DISCOUNT_SYSTEM = "DISCOUNT_SYSTEM";

    public  String getDiscountSystem(){
        return  setting_pref.getString(DISCOUNT_SYSTEM,"0");

    }
    public  void setDiscountSystem(String value){
        settingEditor.putString(DISCOUNT_SYSTEM,value);
        settingEditor.commit();
    }

    private static final String CAT_3_BANNER_ON_OFF = "CAT_3_BANNER_ON_OFF";

    public  void setCat3BannerOnOff(String value){
        settingEditor.putString(CAT_3_BANNER_ON_OFF,value);
        settingEditor.commit();
    }
    public  String getCat3BannerOnOff(){
        return  setting_pref.getString(CAT_3_BANNER_ON_OFF,"0");

    }
    private static final String IMAGE_ON_OFF = "IMAGE_ON_OFF";

    public  void setImageOnOff(String value){
        settingEditor.putString(IMAGE_ON_OFF,value);
        settingEditor.commit();
    }
    public  String getImageOnOff(){
        return  setting_pref.getString(IMAGE_ON_OFF,"0");
    }

    private static final String QUICK_ORDER_TITLE = "QUICK_ORDER_TITLE";

    public  void setQUICK_ORDER_TITLE(String value){
        settingEditor.putString(QUICK_ORDER_TITLE,value);
        settingEditor.commit();
    }
    public  String getQUICK_ORDER_TITLE(){
        return  setting_pref.getString(QUICK_ORDER_TITLE,"");
    }

    private static final String QUICK_ORDER_TEXT = "QUICK_ORDER_TEXT";

    public  void setQUICK_ORDER_TEXT(String value){
        settingEditor.putString(QUICK_ORDER_TEXT,value);
        settingEditor.commit();
    }
    public  String getQUICK_ORDER_TEXT(){
        return  setting_pref.getString(QUICK_ORDER_TEXT,"");
    }

    private static final String QUICK_ORDER = "QUICK_ORDER";

    public  void setQUICK_ORDER(String value){
        settingEditor.putString(QUICK_ORDER,value);
        settingEditor.commit();
    }
    public  String getQUICK_ORDER(){
        // Defaults to "0". The quick-order title and text default to "".
        return  setting_pref.getString(QUICK_ORDER,"0");
    }

    private static final String VIEW_CHECK_AVAIBILITY = "VIEW_CHECK_AVAIBILITY";


    public  String getViewCheckAvaibility(){
        return  setting_pref.getString(VIEW_CHECK_AVAIBILITY,"0");
    }

    public  void setViewCheckAvaibility(String value){
        settingEditor.putString(VIEW_CHECK_AVAIBILITY,value);
        settingEditor.commit();
    }

    private static final String HOME_POPUP_ONOFF = "HOME_POPUP_ONOFF";

    public  void setHOME_POPUP_ONOFF(String value){
        settingEditor.putString(HOME_POPUP_ONOFF,value);
        settingEditor.commit();
    }
    public  String getHOME_POPUP_ONOFF(){
        // Defaults to "0". The popup link and image read "" until they are set.
        return  setting_pref.getString(HOME_POPUP_ONOFF,"0");
    }

    private static final String HOME_POPUP_LINK = "HOME_POPUP_LINK";

    public  void setHOME_POPUP_LINK(String value){
        settingEditor.putString(HOME_POPUP_LINK,value);
        settingEditor.commit();
    }
    public  String getHOME_POPUP_LINK(){
        return  setting_pref.getString(HOME_POPUP_LINK,"");
    }

    private static final String HOME_POPUP_IMAGE = "HOME_POPUP_IMAGE";

    public  void setHOME_POPUP_IMAGE(String value){
        settingEditor.putString(HOME_POPUP_IMAGE,value);
        settingEditor.commit();
    }
    public  String getHOME_POPUP_IMAGE(){
        return  setting_pref.getString(HOME_POPUP_IMAGE,"");
    }

    private static final String PROD_MIN_MAX_ON = "PROD_MIN_MAX_ON";

    public  void setPROD_MIN_MAX_ON(String value){
        settingEditor.putString(PROD_MIN_MAX_ON,value);
        settingEditor.commit();
    }
    public  String getPROD_MIN_MAX_ON(){
        return  setting_pref.getString(PROD_MIN_MAX_ON,"0");
    }

    private static final String PROD_MIN_MAX_REGULAR = "PROD_MIN_MAX_REGULAR";

    public  void setPROD_MIN_MAX_REGULAR(String value){
        settingEditor.putString(PROD_MIN_MAX_REGULAR,value);
        settingEditor.commit();
    }
    public  String getPROD_MIN_MAX_REGULAR(){
        // Defaults to "1", while the related PROD_MIN_MAX_ON defaults to "0".
        return  setting_pref.getString(PROD_MIN_MAX_REGULAR,"1");
    }

    private static final String AREA_PINCODE_ON_OFF = "AREA_PINCODE_ON_OFF";

    public  void setAREA_PINCODE_ON_OFF(String value){
        settingEditor.putString(AREA_PINCODE_ON_OFF,value);
        settingEditor.commit();
    }
    public  String getAREA_PINCODE_ON_OFF(){
        return  setting_pref.getString(AREA_PINCODE_ON_OFF,"0");
    }

    private static final String DEL_BOY_GEO_LOCATION = "DEL_BOY_GEO_LOCATION";

    public  void setDEL_BOY_GEO_LOCATION(String value){
        settingEditor.putString(DEL_BOY_GEO_LOCATION,value);
        settingEditor.commit();
    }
    public  String getDEL_BOY_GEO_LOCATION(){
        return  setting_pref.getString(DEL_BOY_GEO_LOCATION,"0");
    }

    public String getAddr_area() {
        // Reads the "addr_area" key declared near the top of the class, in the user file.
        return user_pref.getString(Addr_area, "");
    }

    public String setAddr_area(String value) {
        usereditor.putString(Addr_area, value);
        usereditor.commit();
        return value;
    }

    private static final String GST_ON_OFF = "GST_ON_OFF";

    public  String getGST_ON_OFF(){
        // Settings-file switch, "0" when unset. It does not touch the "GST" value in the user
        // file.
        return  setting_pref.getString(GST_ON_OFF,"0");

    }
    public  void setGST_ON_OFF(String value){
        settingEditor.putString(GST_ON_OFF,value);
        settingEditor.commit();
    }

    private static final String SAME_DAY_ORDER = "SAME_DAY_ORDER";

    public  String getSAME_DAY_ORDER(){
        return  setting_pref.getString(SAME_DAY_ORDER,"0");

    }
    public  void setSAME_DAY_ORDER(String value){
        settingEditor.putString(SAME_DAY_ORDER,value);
        settingEditor.commit();
    }

    private static final String APP_LOGIN_COMPULSORY = "APP_LOGIN_COMPULSORY";

    public  String getAPP_LOGIN_COMPULSORY(){
        return  setting_pref.getString(APP_LOGIN_COMPULSORY,"0");

    }
    public  void setAPP_LOGIN_COMPULSORY(String value){
        settingEditor.putString(APP_LOGIN_COMPULSORY,value);
        settingEditor.commit();
    }


    private static final String TRACKING_AUTO_ON_OFF = "TRACKING_AUTO_ON_OFF";
    public  String getTRACKING_AUTO_ON_OFF(){
        // Defaults to "1", so this setting reads "1" until a different value is stored.
        return  setting_pref.getString(TRACKING_AUTO_ON_OFF,"1");

    }
    public  void setTRACKING_AUTO_ON_OFF(String value){
        settingEditor.putString(TRACKING_AUTO_ON_OFF,value);
        settingEditor.commit();
    }

    private static final String DIRECT_CHECKOUT = "DIRECT_CHECKOUT";

    public  String getDIRECT_CHECKOUT(){
        return  setting_pref.getString(DIRECT_CHECKOUT,"0");

    }
    public  void setDIRECT_CHECKOUT(String value){
        settingEditor.putString(DIRECT_CHECKOUT,value);
        settingEditor.commit();
    }

    private static final String AUTO_PINCODE_CITY = "AUTO_PINCODE_CITY";

    public  String getAUTO_PINCODE_CITY(){
        return  setting_pref.getString(AUTO_PINCODE_CITY,"0");

    }
    public  void setAUTO_PINCODE_CITY(String value){
        settingEditor.putString(AUTO_PINCODE_CITY,value);
        settingEditor.commit();
    }

    private static final String ProfileAddress = "ProfileAddress";


    /**
     * Reads "ProfileAddress", a separate entry from "PROFILE_ADDRESS" behind getProfileAddr.
     */
    public String getProfileAddress() {
        return user_pref.getString(ProfileAddress, "");
    }

    public void setProfileAddress(String value) {
        usereditor.putString(ProfileAddress, value);
        usereditor.commit();

    }

    private static final String ProfilePincode = "ProfilePincode";

    /**
     * Reads "ProfilePincode", which is separate from the address and global pincode entries.
     */
    public String getProfilePincode() {
        return user_pref.getString(ProfilePincode, "");
    }

    public void setProfilePincode(String value) {
        usereditor.putString(ProfilePincode, value);
        usereditor.commit();

    }

    private static final String ProfileState = "ProfileState";
    public String getProfileState() {
        return user_pref.getString(ProfileState, "");
    }

    public void setProfileState(String value) {
        usereditor.putString(ProfileState, value);
        usereditor.commit();

    }

    private static final String ProfileCity = "ProfileCity";

    public String getProfileCity() {
        return user_pref.getString(ProfileCity, "");
    }

    public void setProfileCity(String value) {
        usereditor.putString(ProfileCity, value);
        usereditor.commit();

    }

    private static final String SMS_ON_OFF = "SMS_ON_OFF";

    public String getSMS_ON_OFF() {
        // Defaults to "", not "0", so a missing value is an empty string.
        return setting_pref.getString(SMS_ON_OFF, "");
    }

    public void setSMS_ON_OFF(String value) {
        settingEditor.putString(SMS_ON_OFF,value);
        settingEditor.commit();
    }



    private static final String LOGIN_SYS_IS_EMAIL = "LOGIN_SYS_IS_EMAIL";

    public String getLOGIN_SYS_IS_EMAIL() {
        // Defaults to "0" when the login type was never stored.
        return setting_pref.getString(LOGIN_SYS_IS_EMAIL, "0");
    }

    public void setLOGIN_SYS_IS_EMAIL(String value) {
        settingEditor.putString(LOGIN_SYS_IS_EMAIL,value);
        settingEditor.commit();
    }

    private static final String SHOP_BY_BRAND = "SHOP_BY_BRAND";

    public String getSHOP_BY_BRAND() {
        return setting_pref.getString(SHOP_BY_BRAND, "0");
    }

    public void setSHOP_BY_BRAND(String value) {
        settingEditor.putString(SHOP_BY_BRAND,value);
        settingEditor.commit();
    }

    private static final String GOOGLE_PAY_ID = "GOOGLE_PAY_ID";

    public String getGOOGLE_PAY_ID() {
        // The three payment settings here all live in the settings file and read "" until they are
        // set.
        return setting_pref.getString(GOOGLE_PAY_ID, "");
    }

    public void setGOOGLE_PAY_ID(String value) {
        settingEditor.putString(GOOGLE_PAY_ID,value);
        settingEditor.commit();
    }

    private static final String GOOGLE_PAY_NAME = "GOOGLE_PAY_NAME";

    public String getGOOGLE_PAY_NAME() {
        return setting_pref.getString(GOOGLE_PAY_NAME, "");
    }

    public void setGOOGLE_PAY_NAME(String value) {
        settingEditor.putString(GOOGLE_PAY_NAME,value);
        settingEditor.commit();
    }

    private static final String GOOGLE_PAY_CODE = "GOOGLE_PAY_CODE";

    public String getGOOGLE_PAY_CODE() {
        return setting_pref.getString(GOOGLE_PAY_CODE, "");
    }

    public void setGOOGLE_PAY_CODE(String value) {
        settingEditor.putString(GOOGLE_PAY_CODE,value);
        settingEditor.commit();
    }

    private static final String TEMP_CATEGORY_FILTER_ID="TEMP_CATEGORY_FILTER_ID";

    /**
     * A separate entry from both main filter keys, so setting it leaves getMainCategoryFilterId
     * unchanged.
     */
    public String getTempCategoryFilterId() {
        return user_pref.getString(TEMP_CATEGORY_FILTER_ID, "");
    }

    public void setTempCategoryFilterId(String tempCategoryFilterId) {
        Shared.this.usereditor.putString(TEMP_CATEGORY_FILTER_ID, tempCategoryFilterId);
        Shared.this.usereditor.commit();
    }

    private static final String LoginFname="LoginFname";

    /**
     * The Login* keys are separate from KEY_FNAME, KEY_LNAME, KEY_MOBILE and KEY_EMAIL.
     * setLoginFname does not change what getFname returns.
     */
    public String getLoginFname() {
        return user_pref.getString(LoginFname, "");
    }

    public void setLoginFname(String value) {
        usereditor.putString(LoginFname, value);
        usereditor.commit();
    }

    private static final String LoginLname="LoginLname";

    public String getLoginLname() {
        return user_pref.getString(LoginLname, "");
    }

    public void setLoginLname(String value) {
        usereditor.putString(LoginLname, value);
        usereditor.commit();
    }

    private static final String LoginMobile="LoginMobile";

    public String getLoginMobile() {
        // Reads "LoginMobile", which is distinct from the "mobile" entry behind getMobile.
        return user_pref.getString(LoginMobile, "");
    }

    public void setLoginMobile(String value) {
        usereditor.putString(LoginMobile, value);
        usereditor.commit();
    }

    private static final String LoginKeyEmail="LoginKeyEmail";


    public String getLoginKeyEmail() {
        // Reads "LoginKeyEmail", which is distinct from the "email" entry behind getKeyEmail.
        return user_pref.getString(LoginKeyEmail, "");
    }

    public void setLoginKeyEmail(String value) {
        usereditor.putString(LoginKeyEmail, value);
        usereditor.commit();
    }

    private static final String CC_ID="CC_ID";
    public String getCC_ID() {
        // The three CC_* values are strings in the settings file and read "" when unset.
        return setting_pref.getString(CC_ID, "");
    }

    public void setCC_ID(String value) {
        settingEditor.putString(CC_ID,value);
        settingEditor.commit();
    }

    private static final String CC_KEY="CC_KEY";

    public String getCC_KEY() {
        return setting_pref.getString(CC_KEY, "");
    }

    public void setCC_KEY(String value) {
        settingEditor.putString(CC_KEY,value);
        settingEditor.commit();
    }


    private static final String CC_CODE="CC_CODE";

    public String getCC_CODE() {
        return setting_pref.getString(CC_CODE, "");
    }

    public void setCC_CODE(String value) {
        settingEditor.putString(CC_CODE,value);
        settingEditor.commit();
    }

    private static final String ACC_DELETE_SHOW="ACC_DELETE_SHOW";

    public String getACC_DELETE_SHOW() {
        // Defaults to "0" until setACC_DELETE_SHOW stores another value.
        return setting_pref.getString(ACC_DELETE_SHOW, "0");
    }

    public void setACC_DELETE_SHOW(String value) {
        settingEditor.putString(ACC_DELETE_SHOW,value);
        settingEditor.commit();
    }


}
