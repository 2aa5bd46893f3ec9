/*
 * Read-only banner record exposed only through getters. With no setters or constructor, its fields
 * can only be filled by reflection, and any field left unfilled reads null.
 */
package melmeno.co.in.Pojo;

public class MainBannerClass {

    private String id;
    private String name;
    private String image;
    private String type;
    private String redirection_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getRedirection_id() {
        return redirection_id;
    }
}
