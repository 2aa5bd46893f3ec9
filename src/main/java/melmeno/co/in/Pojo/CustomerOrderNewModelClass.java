/*
 * Holds one customer order as Gson reads it from a JSON reply. Each field is filled by reflection
 * from the key named in its @SerializedName or, where there is none, from the key spelled like the
 * field. The getters only read those values back, and nothing in the class sets them.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

public class CustomerOrderNewModelClass {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_total")
    private String orderTotal;
    /**
     * isMultiVendor is the only numeric field. A reply without this key leaves it 0, while any
     * absent String field stays null.
     */
    @SerializedName("is_multi_vendor")
    private int isMultiVendor;
    /**
     * date, fname, lname, add, city and pincode carry no annotation, so their JSON keys must match
     * these names exactly, unless the Gson instance in use sets a naming policy.
     */
    private String date;
    private String fname;
    private String lname;
    @SerializedName("vem_order_status_id")
    private String vemOrderStatusId;
    @SerializedName("vem_order_status_name")
    private String vemOrderStatusName;
    @SerializedName("pay_method")
    private String payMethod;
    private String add;
    private String city;
    private String pincode;
    @SerializedName("delivery_date")
    private String deliveryDate;
    @SerializedName("delivery_time")
    private String deliveryTime;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public int getIsMultiVendor() {
        return isMultiVendor;
    }

    public String getDate() {
        return date;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getVemOrderStatusId() {
        return vemOrderStatusId;
    }

    public String getVemOrderStatusName() {
        return vemOrderStatusName;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getAdd() {
        return add;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }
}
