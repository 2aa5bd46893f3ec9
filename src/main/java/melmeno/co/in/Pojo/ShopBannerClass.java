/*
 * Read-only banner with name, image, two text lines, button text, type and redirection id, filled
 * by Gson. It is Serializable, so the Serializable ShopByCategorySubClass, which holds lists of
 * it, can serialise them.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopBannerClass implements Serializable {

    private String name;
    private String image;
    private String text1;
    private String text2;
    /**
     * btn_text and redirection_id are the only snake_case JSON keys here; the rest map by field
     * name.
     */
    @SerializedName("btn_text")
    private String btnText;
    private String type;
    @SerializedName("redirection_id")
    private String redirectionId;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getType() {
        return type;
    }

    public String getRedirectionId() {
        return redirectionId;
    }
}
