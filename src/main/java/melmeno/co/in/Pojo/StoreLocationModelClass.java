/*
 * Mutable record for one store location: id, name, address, area, pincode, city, state, email,
 * mobile, landline and timing, plus a selected flag. The data fields are Strings with no
 * validation. MyOrderModelClass and StorePickupAddressesModelClass each hold one of these by
 * reference.
 */
package melmeno.co.in.Pojo;

public class StoreLocationModelClass {

    private String id;
    private String name;
    private String address;
    private String area;
    /**
     * Text, so leading zeros are kept and no numeric check happens.
     */
    private String pincode;
    private String city;
    private String state;
    private String email;
    private String mobile;
    private String landline;
    private String timing;
    /**
     * Defaults to false. Because holders keep references, setting it on an instance shared by two
     * holders is visible through both.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
