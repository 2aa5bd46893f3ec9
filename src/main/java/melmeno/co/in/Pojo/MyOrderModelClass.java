/*
 * Mutable record for one placed order. It brings together customer contact and address, note and
 * date, totals and charges, status, store-pickup details, payment method, delivery schedule, the
 * ordered products, and del_name, del_mobile and coordinates. Almost every value is a String with
 * plain accessors, so no field is parsed, validated or cross-checked. A nested
 * StoreLocationModelClass and a list of ProductOrderModelClass items hang off the order, and both
 * are held by reference, not copied.
 */
package melmeno.co.in.Pojo;

import java.util.ArrayList;

public class MyOrderModelClass {

    private String id;
    private String name;
    private String lname;
    private String email;
    private String mobile;
    private String add;
    private String city;
    private String state;
    private String pincode;
    private String gst;
    private String note;
    /**
     * date, delivery_date and delivery_time are plain text. No date parsing or format check
     * happens here, so each holds whatever format its setter was given.
     */
    private String date;
    /**
     * Money values such as total_price, cod_charge, ship_chrg and wallet_price are Strings. A
     * caller that sums them must parse each one, and a null or non-numeric value fails in that
     * caller rather than here.
     */
    private String total_price;
    /**
     * status_id and status_name are set independently; nothing in this class keeps the name
     * matching the id.
     */
    private String status_id;
    private String status_name;
    /**
     * store_pickup and store_location_id are stored exactly as given. Setting the id does not load
     * or change the separate storeLocation object below.
     */
    private String store_pickup;
    private String store_location_id;
    /**
     * setStoreLocation stores the passed reference, so later edits to that object show through
     * getStoreLocation.
     */
    private StoreLocationModelClass storeLocation;
    private String pay_method;
    private String delivery_date;
    private String delivery_time;
    private String cod_charge;
    private String ship_chrg;
    private String wallet_price;
    /**
     * The list itself is stored and returned, not copied. Adding or removing items through
     * getmOrderProductlist therefore changes this order, and the field is null until set.
     */
    private ArrayList<ProductOrderModelClass> mOrderProductlist;
    private String delivery_id;
    /**
     * Separate from status_id. The two status codes are stored independently and never compared
     * here.
     */
    private String delivery_status_id;
    private String delivery_paid;
    private String delivery_status_date_time;
    /**
     * del_name and del_mobile are plain text and read null until their setters run.
     */
    private String del_name;
    private String del_mobile;
    /**
     * latitude and longitude are text, so any map or distance code must parse them. Either one
     * reads null until its setter runs.
     */
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setStore_pickup(String store_pickup) {
        this.store_pickup = store_pickup;
    }

    public void setStore_location_id(String store_location_id) {
        this.store_location_id = store_location_id;
    }

    public StoreLocationModelClass getStoreLocation() {
        return storeLocation;
    }

    public void setStoreLocation(StoreLocationModelClass storeLocation) {
        this.storeLocation = storeLocation;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getCod_charge() {
        return cod_charge;
    }

    public void setCod_charge(String cod_charge) {
        this.cod_charge = cod_charge;
    }

    public String getShip_chrg() {
        return ship_chrg;
    }

    public void setShip_chrg(String ship_chrg) {
        this.ship_chrg = ship_chrg;
    }

    public void setWallet_price(String wallet_price) {
        this.wallet_price = wallet_price;
    }

    public ArrayList<ProductOrderModelClass> getmOrderProductlist() {
        return mOrderProductlist;
    }

    public void setmOrderProductlist(ArrayList<ProductOrderModelClass> mOrderProductlist) {
        this.mOrderProductlist = mOrderProductlist;
    }

    public String getDelivery_id() {
        return delivery_id;
    }

    public void setDelivery_id(String delivery_id) {
        this.delivery_id = delivery_id;
    }

    public String getDelivery_status_id() {
        return delivery_status_id;
    }

    public void setDelivery_status_id(String delivery_status_id) {
        this.delivery_status_id = delivery_status_id;
    }

    public void setDelivery_paid(String delivery_paid) {
        this.delivery_paid = delivery_paid;
    }

    public void setDelivery_status_date_time(String delivery_status_date_time) {
        this.delivery_status_date_time = delivery_status_date_time;
    }

    public String getDel_name() {
        return del_name;
    }

    public void setDel_name(String del_name) {
        this.del_name = del_name;
    }

    public String getDel_mobile() {
        return del_mobile;
    }

    public void setDel_mobile(String del_mobile) {
        this.del_mobile = del_mobile;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
