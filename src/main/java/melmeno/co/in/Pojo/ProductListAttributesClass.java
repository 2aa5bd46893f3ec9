/*
 * One attribute option of a product: a name, the main_id, filter_id and main_name keys, prices,
 * and mutable quantity fields. Gson fills it from JSON and maps the snake_case keys onto
 * camel-case fields. toString serialises it back to JSON, so a list of these prints as a JSON
 * array.
 */
package melmeno.co.in.Pojo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ProductListAttributesClass {

    private String name;
    /**
     * Only the annotated fields use snake_case keys. price, sprice, qty and the other unannotated
     * fields map by their exact field names.
     */
    @SerializedName("main_id")
    private String mainId;
    @SerializedName("filter_id")
    private String filterId;
    @SerializedName("main_name")
    private String mainName;
    /**
     * Prices and quantities are strings, and the setters store what they receive with no parsing.
     * Nothing here keeps qty between minQty and maxQty; the caller must do that.
     */
    private String price;
    private String sprice;
    private String qty;
    private String minQty;
    private String maxQty;
    private String qtyOldValue;

    public String getName() {
        return name;
    }

    public String getMainId() {
        return mainId;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getMainName() {
        return mainName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSprice() {
        return sprice;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getMinQty() {
        return minQty;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public String getQtyOldValue() {
        return qtyOldValue;
    }

    public void setQtyOldValue(String qtyOldValue) {
        this.qtyOldValue = qtyOldValue;
    }

    // ProductListAdapter reads the list's toString() back as a JSON array.
    @Override
    public String toString() {
        // Builds a new Gson on each call. Non-null fields are written under their serialized names
        // and null fields are left out. For example, name "Red" and mainId "3" give
        // {"name":"Red","main_id":"3"}.
        return new Gson().toJson(this);
    }
}
