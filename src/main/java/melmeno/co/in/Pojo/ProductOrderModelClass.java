/*
 * Mutable record for one product within an order: product id, name, quantity, unit and total
 * price, images, file text, review, invoice, three tracking values, return permission, type,
 * amount and status, plus a list of ExtraModelClass pairs. MyOrderModelClass holds a list of
 * these. It is Serializable, and serialising it also serialises the extras list, which works
 * because both ArrayList and ExtraModelClass are Serializable.
 */
package melmeno.co.in.Pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing
 * fields changes that value, and then earlier serialised instances can no longer be read.
 */
public class ProductOrderModelClass implements Serializable {

    private String prod_id;
    private String name;
    /**
     * quantity, price and total_price are separate strings. Nothing recomputes total_price from
     * quantity times price: with quantity "2" and price "150", total_price is "300" only if the
     * caller set it that way.
     */
    private String quantity;
    private String price;
    private String total_price;
    /**
     * image and cart_image are stored independently; setting one never changes the other.
     */
    private String image;
    private String cart_image;
    private String file_text;
    private String review;
    private String invoice;
    /**
     * The three tracking values are set separately, so any one of them may be null while the
     * others are filled.
     */
    private String orderTrackLink;
    private String orderTrackInfo;
    private String orderTrackId;
    /**
     * allow_return and the return fields are plain text. Any rule that links permission to
     * return_type, return_amt or return_status lives outside this class.
     */
    private String allow_return;
    private String return_type;
    private String return_amt;
    private String return_status;
    /**
     * Stored and returned by reference, so edits via getMlistExtraModel change this item. It is
     * null until set and serialises as null.
     */
    private ArrayList<ExtraModelClass> mlistExtraModel;

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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

    public String getFile_text() {
        return file_text;
    }

    public void setFile_text(String file_text) {
        this.file_text = file_text;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getOrderTrackLink() {
        return orderTrackLink;
    }

    public void setOrderTrackLink(String orderTrackLink) {
        this.orderTrackLink = orderTrackLink;
    }

    public String getOrderTrackInfo() {
        return orderTrackInfo;
    }

    public void setOrderTrackInfo(String orderTrackInfo) {
        this.orderTrackInfo = orderTrackInfo;
    }

    public String getOrderTrackId() {
        return orderTrackId;
    }

    public void setOrderTrackId(String orderTrackId) {
        this.orderTrackId = orderTrackId;
    }

    public String getAllow_return() {
        return allow_return;
    }

    public void setAllow_return(String allow_return) {
        this.allow_return = allow_return;
    }

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public String getReturn_amt() {
        return return_amt;
    }

    public void setReturn_amt(String return_amt) {
        this.return_amt = return_amt;
    }

    public String getReturn_status() {
        return return_status;
    }

    public void setReturn_status(String return_status) {
        this.return_status = return_status;
    }

    public ArrayList<ExtraModelClass> getMlistExtraModel() {
        return mlistExtraModel;
    }

    public void setMlistExtraModel(ArrayList<ExtraModelClass> mlistExtraModel) {
        this.mlistExtraModel = mlistExtraModel;
    }
}
