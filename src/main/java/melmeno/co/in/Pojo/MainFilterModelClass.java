/*
 * Models one top-level filter group: an id and name, the SubFilterModelClass options under it, and
 * a mutable selected flag. All state goes through paired accessors, with no validation or
 * cross-checks.
 */
package melmeno.co.in.Pojo;

import java.util.ArrayList;

public class MainFilterModelClass {

    private String mainFilterID;
    private String mainFilterName;
    /**
     * Null until setModelClassArrayList runs. The getter returns the stored list itself, so
     * changes made through it show in this object.
     */
    private ArrayList<SubFilterModelClass> modelClassArrayList;
    /**
     * Starts false for every new instance, because a boolean field defaults to false.
     */
    private boolean selected;

    public String getMainFilterID() {
        return mainFilterID;
    }

    public void setMainFilterID(String mainFilterID) {
        this.mainFilterID = mainFilterID;
    }

    public String getMainFilterName() {
        return mainFilterName;
    }

    public void setMainFilterName(String mainFilterName) {
        this.mainFilterName = mainFilterName;
    }

    public ArrayList<SubFilterModelClass> getModelClassArrayList() {
        return modelClassArrayList;
    }

    public void setModelClassArrayList(ArrayList<SubFilterModelClass> modelClassArrayList) {
        this.modelClassArrayList = modelClassArrayList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
