/*
 * Holds the server addresses the app calls, as public compile-time string constants built by
 * joining a relative script path onto one site root. Most endpoints go through BASE_URL, the
 * mobile API folder under SITE_URL. A few spell that folder out from SITE_URL, one sits at the
 * site root, the ccav scripts nest one folder deeper, and the two gateway callback addresses are
 * absolute. Because each value is a constant expression, Java copies it into every class that
 * reads it, so changing a value here means recompiling those classes too.
 */
package melmeno.co.in.Utils;

public class ConfigApi {
    /**
     * Root that the derived addresses extend. It keeps its trailing slash so each suffix is
     * appended without one; BASE_URL, for example, becomes the root followed by mobilev2/. It must
     * stay declared before the constants that use it, since Java rejects a forward reference to it
     * by simple name in a static initializer.
     */
    public static final String SITE_URL = "https://shop.example/";
    /**
     * Store pages sit beside the API folder, not inside it, so this is the root plus store/.
     */
    public static final String STORE_URL = SITE_URL + "store/";
    /**
     * Folder of mobile API scripts; most constants below are this folder plus a .php name, so
     * changing it moves all of them together.
     */
    public static final String BASE_URL = SITE_URL + "mobilev2/";
    public static final String API_APP_DEAL_PRODUCT_LIST = BASE_URL + "app_deal_product_list.php";
    public static final String API_APP_SEARCH_LIST = BASE_URL + "app_search_list.php";
    public static final String API_APP_HSNCODE_PRODUCT = BASE_URL + "app_hsncode_product.php";
    public static final String API_APP_PROD_FILTERS = BASE_URL + "app_prod_filters.php";
    public static final String API_APP_PROD_ID_BY_URL = BASE_URL + "app_prod_id_by_url.php";
    public static final String API_APP_BRAND_PRODUCTS = BASE_URL + "app_brand_products.php";
    public static final String API_APP_BRAND_PRODUCT = BASE_URL + "app_brand_product.php";
    /**
     * This and the other lowercase-named payment and settings constants build the mobilev2/ folder
     * from SITE_URL directly, not through BASE_URL. They resolve to the same place today but would
     * not follow a change made to BASE_URL alone.
     */
    public static final String app_final_update = SITE_URL + "mobilev2/app_paytm_update.php";
    /**
     * Resolves to the same script as API_APP_HOME_CATEGORY, so either name reaches one endpoint.
     */
    public static final String API_APP_CATEGORY = BASE_URL + "app_home_categories.php";
    /**
     * These two addresses do not depend on SITE_URL. Each ends with an open ORDER_ID query
     * parameter, so callers append the order id straight after the constant to get that order's
     * callback. The live and testing forms differ only in host.
     */
    public static final String Paytm_callback_url_live = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    public static final String Paytm_callback_url_testing = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
    public static final String app_razorpay_pay = SITE_URL + "mobilev2/app_razor_pay.php";
    public static final String app_razorpay_setting = SITE_URL + "mobilev2/app_razorpay_settings.php";
    public static final String app_setting = SITE_URL + "mobilev2/app_setting.php";
    public static final String app_paytm_setting = SITE_URL + "mobilev2/app_paytm_settings.php";
    public static final String API_QR_LOGIN = BASE_URL + "app_qr_login.php";
    public static final String API_APP_CITIES = BASE_URL + "app_cities.php";
    public static final String API_APP_WISHLIST = BASE_URL + "app_wishlist.php";
    public static final String API_APP_AREA_PINCODE = BASE_URL + "app_area_pincode.php";
    public static final String API_MOBILE_DATA = BASE_URL + "app_mobile_data.php";
    public static final String API_APP_VENDOR_REGISTER = BASE_URL + "app_vendor_register.php";
    public static final String API_APP_LOGIN = BASE_URL + "app_login.php";
    public static final String API_APP_WALLET = BASE_URL + "app_wallet.php";
    public static final String API_APP_CHANGE_PASSWORD = BASE_URL + "app_change_pw.php";
    /**
     * The name says customer orders, but the script it resolves to is app_vendor_orders_new.php.
     */
    public static final String API_APP_CUSTOMER_ORDER = BASE_URL + "app_vendor_orders_new.php";

    public static final String API_APP_VENDOR_ORDER_UPDATE_ORDER = BASE_URL + "app_vendor_order_update.php";

    public static final String API_MOBILE_CHECK = BASE_URL + "app_check.php";
    public static final String API_APP_BANNERS = BASE_URL + "app_banners.php";
    public static final String API_APP_ADD_PRODUCT = BASE_URL + "app_add_product.php";
    public static final String API_GET_PRODUCT_IMAGE = BASE_URL + "app_get_products_image.php";
    public static final String API_APP_UPDATE_PRODUCT = BASE_URL + "app_update_product.php";
    public static final String API_APP_COUPAN_CODE = BASE_URL + "app_coupons.php";
    public static final String API_APP_FORGOT_PASSWORD = BASE_URL + "app_forgot_pw.php";
    public static final String API_APP_SEND_OTP = BASE_URL + "app_send_otp.php";
    public static final String API_APP_VERIFY_OTP = BASE_URL + "app_verify_otp.php";
    public static final String API_APP_ADD_QUICK_ORDER = BASE_URL + "app_add_quick_order.php";
    public static final String API_APP_MY_QUICK_ORDER = BASE_URL + "app_my_quick_orders.php";
    public static final String API_APP_DEL_ACC = BASE_URL + "app_del_acc.php";
    public static final String API_APP_UPDATE_PROFILE = BASE_URL + "app_update_profile.php";
    public static final String API_APP_DELIVERY_BLOCKS = BASE_URL + "app_delivery_blocks.php";
    public static final String API_APP_MYACCOUNT = BASE_URL + "app_myacc.php";
    public static final String API_APP_MY_ADDRESS = BASE_URL + "app_my_address.php";
    public static final String API_APP_MY_ORDER = BASE_URL + "app_my_orders.php";
    public static final String API_APP_ORDER_DETAIL = BASE_URL + "app_order_detail.php";
    /**
     * API_APP_ORDER_CANCEL and API_APP_CANCEL_ORDER both resolve to app_cancel_order.php, so
     * either one calls the same script.
     */
    public static final String API_APP_ORDER_CANCEL = BASE_URL + "app_cancel_order.php";
    public static final String API_APP_CANCEL_ORDER = BASE_URL + "app_cancel_order.php";
    public static final String API_APP_SHIPPING_CHECKOUT = BASE_URL + "app_shipping_checkout.php";
    public static final String API_APP_HOME_PRODUCT = BASE_URL + "app_home_product.php";
    public static final String API_APP_PRODUCT_DETAILS = BASE_URL + "app_products_detail.php";
    public static final String API_APP_PRODUCT_LIST = BASE_URL + "app_products_list.php";
    public static final String API_APP_HOME_CATEGORY = BASE_URL + "app_home_categories.php";
    public static final String API_APP_CAT_PRODUCT = BASE_URL + "app_cat_product.php";
    public static final String API_APP_REGISTER = BASE_URL + "app_register.php";
    public static final String API_APP_ADD_REVIEW = BASE_URL + "app_add_review.php";
    public static final String API_APP_LIST_REVIEW = BASE_URL + "app_list_review.php";
    public static final String API_APP_DELETE_ADDRESS = BASE_URL + "app_delete_address.php";
    public static final String API_APP_ADD_ADDRESS = BASE_URL + "app_add_address.php";
    public static final String API_APP_UPDATE_ADDRESS = BASE_URL + "app_update_address.php";
    public static final String API_APP_PIN_CODE = BASE_URL + "app_pincode.php";
    public static final String API_APP_CART_CHECK = BASE_URL + "app_cart_check.php";

    public static final String API_SLIDING_BANNER = BASE_URL + "app_slider.php";
    public static final String API_APP_LIST_NOTIFICATIONS = BASE_URL + "app_list_notifications.php";

    public static final String API_APP_ADD_CART = BASE_URL + "app_add_cart.php";
    public static final String API_APP_MY_CART = BASE_URL + "app_my_cart.php";
    public static final String API_APP_DELETE_CART = BASE_URL + "app_delete_cart.php";
    /**
     * The name says reset but the script is app_clear_cart.php, so search for both words when
     * tracing cart clearing.
     */
    public static final String API_RESET_CART = BASE_URL + "app_clear_cart.php";
    public static final String API_APP_UPDATE_CART = BASE_URL + "app_update_cart.php";
    public static final String API_APP_ORDER_UPDATE = BASE_URL + "app_order_update.php";
    public static final String API_APP_ORDER = BASE_URL + "app_order.php";
    public static final String API_ADD_DEVICE = BASE_URL + "app_add_device.php";
    public static final String API_APP_PRODUCT_DISCOUNT = BASE_URL + "app_product_discount.php";
    public static final String API_PRODUCT_INQUIRY = BASE_URL + "app_product_inq.php";

    public static final String API_PAGE_LIST = BASE_URL + "app_page_list.php";
    public static final String API_PAGE_CAT = BASE_URL + "app_page_cat.php";
    public static final String API_PAGE_DETAIL = BASE_URL + "app_page_detail.php";
    /**
     * Checksum generation lives at the site root, outside the mobilev2/ folder, so it is built
     * from SITE_URL rather than BASE_URL.
     */
    public static final String API_GET_CHECKSUM = SITE_URL + "generateChecksum.php";


    public static final String API_APP_ADD_RETURN = BASE_URL + "app_add_return.php";
    public static final String API_APP_RETURN = BASE_URL + "app_return.php";
    public static final String API_APP_UNEMPLOYED_JOB = BASE_URL + "app_add_unemployed_job.php";
    public static final String API_APP_CHECK_STORE_URL = BASE_URL + "app_check_store_url.php";
    public static final String API_ADD_WHOLE_SALE = BASE_URL + "app_add_whole_sale.php";
    public static final String API_APP_CHECK_COD = BASE_URL + "app_check_cod.php";
    public static final String API_APP_CHECK_PINCODE = BASE_URL + "app_check_pincode.php";
    public static final String API_APP_STOCK_CHECK = BASE_URL + "app_stock_check.php";
    public static final String API_APP_GETDELBOYS_LOCATIONS = BASE_URL + "app_get_delboys_locations.php";
    public static final String API_APP_STORE_LOCATIONS = BASE_URL + "app_store_locations.php";
    public static final String API_APP_STORE_LOCATION = BASE_URL + "app_store_location.php";
    /**
     * The two ccav scripts sit one level deeper, under BASE_URL plus ccav/, so they share that
     * prefix.
     */
    public static final String API_CCAV_RESPONSE_HANDLER = BASE_URL + "ccav/ccavResponseHandler.php";
    public static final String API_CCAV_GET_RSA = BASE_URL + "ccav/GetRSA.php";
}
