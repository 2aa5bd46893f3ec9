/*
 * Top-level category record filled by Gson: id, name, image, sub_type, a list of
 * ShopByCategorySubClass children and a list of banners. Unlike its child type, it is not
 * Serializable.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopByCategoryClass {

    private String id;
    private String name;
    private String image;
    @SerializedName("sub_type")
    private String subType;
    /**
     * Both lists stay null when their JSON keys are absent, so callers must check before
     * iterating.
     */
    private ArrayList<ShopByCategorySubClass> sub;
    private ArrayList<ShopBannerClass> banners;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSubType() {
        return subType;
    }

    public ArrayList<ShopByCategorySubClass> getSub() {
        return sub;
    }

    public ArrayList<ShopBannerClass> getBanners() {
        return banners;
    }
}
