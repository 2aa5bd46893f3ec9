/*
 * One date with its list of time slots, read from the JSON key "available_times". selected is
 * false until setSelected changes it, and it is the only field here with a setter.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableDateModelClass {

    private String date;
    @SerializedName("available_times")
    private List<AvailableTimeModelClass> availableTimes;
    private boolean selected;

    public String getDate() {
        return date;
    }

    public List<AvailableTimeModelClass> getAvailableTimes() {
        return availableTimes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
