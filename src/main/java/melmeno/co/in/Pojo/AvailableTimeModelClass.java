package melmeno.co.in.Pojo;

/**
 * One time slot as text, with a selected flag that starts false and changes only through
 * setSelected.
 */
public class AvailableTimeModelClass {

    private String time;
    private boolean selected;

    public String getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
