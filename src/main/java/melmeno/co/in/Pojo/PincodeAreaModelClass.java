/*
 * Pairs an area name with its pin code. toString returns only the area, so converting the object
 * to a string yields the area alone, never the pin code.
 */
package melmeno.co.in.Pojo;

public class PincodeAreaModelClass {

    private String area;
    private String pincode;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    // The area spinner's ArrayAdapter shows toString().
    @Override
    public String toString() {
        // Returns null when the area was never set.
        return area;
    }
}
