/*
 * Holds one sub-filter entry: the ID of its parent filter, its own ID, a display name and a
 * selection flag, each written and read through plain accessors.
 */
package melmeno.co.in.Pojo;

public class SubFilterModelClass {

    private String mainFilterID;
    private String filterID;
    private String filterName;
    /**
     * Starts as false and changes only through setSelected.
     */
    private boolean isSelected;

    public void setMainFilterID(String mainFilterID) {
        this.mainFilterID = mainFilterID;
    }

    public String getFilterID() {
        return filterID;
    }

    public void setFilterID(String filterID) {
        this.filterID = filterID;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
