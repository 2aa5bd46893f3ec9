/*
 * Holds one cart line as fields that can only be set: product id and quantity as ints, price and
 * several charge values as strings, a cart image with its name, a file text and a JSON object in
 * extra. The class has no getters, so nothing in its own code reads these fields back.
 */
package melmeno.co.in.Pojo;

import com.google.gson.JsonObject;

public class CartOrderParseModel {

    /**
     * prod_id and qty start at 0 until their setters are called.
     */
    private int prod_id;
    private String price;
    private int qty;
    private String gst_per;
    private String gst_charge;
    private String admin_charge;
    private String cart_image;
    private String cart_image_name;
    private String file_text;
    /**
     * extra holds a Gson JsonObject tree, which Gson writes out as a nested object.
     */
    private JsonObject extra;

    public void setProd_id(int prod_id) {
        this.prod_id = prod_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setGst_per(String gst_per) {
        this.gst_per = gst_per;
    }

    public void setGst_charge(String gst_charge) {
        this.gst_charge = gst_charge;
    }

    public void setAdmin_charge(String admin_charge) {
        this.admin_charge = admin_charge;
    }

    public void setCart_image(String cart_image) {
        this.cart_image = cart_image;
    }

    public void setCart_image_name(String cart_image_name) {
        this.cart_image_name = cart_image_name;
    }

    public void setFile_text(String file_text) {
        this.file_text = file_text;
    }

    public void setExtra(JsonObject extra) {
        this.extra = extra;
    }
}
