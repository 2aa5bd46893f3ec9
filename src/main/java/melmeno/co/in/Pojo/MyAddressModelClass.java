/*
 * Mutable holder for one saved address: a record id, first and last name, street address, area,
 * city, state, pin code, mobile and a gst field. Every field is a String with a plain getter and
 * setter. Nothing is checked or converted, so any field left unset reads null.
 */
package melmeno.co.in.Pojo;

public class MyAddressModelClass {

    /**
     * Kept as a String, so any id format passes through unchanged, and comparisons must use equals
     * rather than ==.
     */
    private String id;
    private String first_name;
    private String last_name;
    private String address;
    private String city;
    private String state;
    /**
     * Stored as text rather than a number, so leading zeros survive and no numeric parsing happens
     * here.
     */
    private String pin_code;
    private String mobile;
    private String area;
    /**
     * A null or empty value is stored exactly as given; whether it is required is decided by the
     * caller.
     */
    private String gst;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }
}
