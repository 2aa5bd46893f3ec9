/*
 * Read-only holder of one order id, read from the JSON key o_id.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

public class ProductReviewModelClass {

    @SerializedName("o_id")
    private String oId;

    public String getOId() {
        return oId;
    }
}
