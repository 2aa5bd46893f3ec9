/*
 * Read-only section filled by Gson: id, header_title, a products list and a banners list, each
 * exposed by a getter.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionModelClass {

    private String id;
    @SerializedName("header_title")
    private String headerTitle;
    @SerializedName("products")
    private ArrayList<ProductListModelClass> classes;
    @SerializedName("banners")
    private ArrayList<ShopBannerClass> shopBannerClasses = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public ArrayList<ProductListModelClass> getClasses() {
        return classes;
    }

    public ArrayList<ShopBannerClass> getShopBannerClasses() {
        return shopBannerClasses;
    }
}
