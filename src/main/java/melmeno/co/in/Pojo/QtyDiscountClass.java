/*
 * One quantity-based discount band. types, min_qty, max_qty and amts come from JSON via Gson,
 * while selected is a local flag.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

public class QtyDiscountClass {

    private String types;
    @SerializedName("min_qty")
    private String minQty;
    @SerializedName("max_qty")
    private String maxQty;
    private String amts;
    /**
     * Starts false and has no JSON mapping of its own; it is the only field here with a setter.
     */
    private boolean selected;

    public String getTypes() {
        return types;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public String getAmts() {
        return amts;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
