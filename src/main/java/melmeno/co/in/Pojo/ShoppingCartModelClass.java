/*
 * Mutable record for one cart line: ids, name and product_link, quantity with min and max limits,
 * price, total, mrp, gst_per and gst_charge, an admin charge, images, file text, and extras held
 * both as raw text and as an ExtraModelClass list. Every value is a String except the list, and no
 * setter parses, validates or recomputes anything.
 */
package melmeno.co.in.Pojo;

import java.util.ArrayList;

public class ShoppingCartModelClass {

    /**
     * id and prod_id are stored independently; neither is derived from the other.
     */
    private String id;
    private String name;
    private String product_link;
    private String prod_id;
    /**
     * qty is not checked against min_qty or max_qty. A caller enforcing limits must parse all
     * three, e.g. qty "5" with max_qty "3" is stored as given.
     */
    private String qty;
    private String price;
    /**
     * Not recomputed from qty and price. Changing qty to "3" leaves a previously stored
     * total_price of "300" unchanged.
     */
    private String total_price;
    /**
     * gst_per, gst_charge and admin_charge are text, and no tax is computed here from gst_per.
     */
    private String gst_per;
    private String gst_charge;
    private String admin_charge;
    private String min_qty;
    private String max_qty;
    /**
     * mrp is kept apart from price; no discount is derived from the two here.
     */
    private String mrp;
    private String image;
    /**
     * cart_image and cart_image_name are set separately, so one can be filled while the other is
     * null.
     */
    private String cart_image;
    private String cart_image_name;
    private String file_text;
    /**
     * Raw text kept beside the typed listExtra. The two are set independently, and nothing here
     * keeps them in agreement.
     */
    private String extra;
    /**
     * Stored and returned by reference, so edits through getListExtra change this cart line; it is
     * null until set.
     */
    private ArrayList<ExtraModelClass> listExtra;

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

    public String getProduct_link() {
        return product_link;
    }

    public void setProduct_link(String product_link) {
        this.product_link = product_link;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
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

    public String getMin_qty() {
        return min_qty;
    }

    public void setMin_qty(String min_qty) {
        this.min_qty = min_qty;
    }

    public String getMax_qty() {
        return max_qty;
    }

    public void setMax_qty(String max_qty) {
        this.max_qty = max_qty;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCart_image() {
        return cart_image;
    }

    public void setCart_image(String cart_image) {
        this.cart_image = cart_image;
    }

    public void setCart_image_name(String cart_image_name) {
        this.cart_image_name = cart_image_name;
    }

    public String getFile_text() {
        return file_text;
    }

    public void setFile_text(String file_text) {
        this.file_text = file_text;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ArrayList<ExtraModelClass> getListExtra() {
        return listExtra;
    }

    public void setListExtra(ArrayList<ExtraModelClass> listExtra) {
        this.listExtra = listExtra;
    }
}
