/*
 * Read-only deal section filled by Gson: id, header_title, the products list and end_date, each
 * exposed by a getter.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionDealModelClass {

    private String id;
    @SerializedName("header_title")
    private String headerTitle;
    /**
     * Mapped from the JSON key products. It has no default list, so it stays null when the key is
     * absent.
     */
    @SerializedName("products")
    private ArrayList<ProductListModelClass> classes;
    @SerializedName("end_date")
    private String endDate;

    public String getId() {
        return id;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public ArrayList<ProductListModelClass> getClasses() {
        return classes;
    }

    public String getEndDate() {
        return endDate;
    }
}
