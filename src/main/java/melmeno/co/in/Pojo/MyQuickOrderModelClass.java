/*
 * Read-only record of a quick order: id, created, status, comment, address, mobile number and
 * image, exposed only through getters. Gson fills it by field reflection, since there are no
 * setters or constructor.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

public class MyQuickOrderModelClass {

    private String id;
    private String created;
    private String status;
    private String comment;
    private String address;
    /**
     * Gson reads the JSON key mobile_no into this camel-case field. The field can be renamed
     * without breaking the mapping, but changing the annotation value breaks it.
     */
    @SerializedName("mobile_no")
    private String mobileNo;
    private String image;

    public String getId() {
        return id;
    }

    public String getCreated() {
        return created;
    }

    public String getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

    public String getAddress() {
        return address;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getImage() {
        return image;
    }
}
