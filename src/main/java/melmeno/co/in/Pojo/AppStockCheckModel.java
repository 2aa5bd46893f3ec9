/*
 * Read-only stock-check record holding a product id (JSON key "prod_id"), name, quantity as text
 * and an integer available value. Gson leaves available at 0 when that key is absent.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

public class AppStockCheckModel {

    @SerializedName("prod_id")
    private String prodId;
    private String name;
    private String qty;
    private int available;

    public String getProdId() {
        return prodId;
    }

    public String getName() {
        return name;
    }

    public String getQty() {
        return qty;
    }

    public int getAvailable() {
        return available;
    }
}
