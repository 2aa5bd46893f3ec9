package melmeno.co.in.Pojo;

import java.util.ArrayList;

/**
 * Read-only attribute holder with a name, a type and the entries in mlist. getMlist returns the
 * stored list itself rather than a copy.
 */
public class AtrributeModelClass {

    private String name;
    private String type;
    private ArrayList<ProductListAttributesClass> mlist;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ArrayList<ProductListAttributesClass> getMlist() {
        return mlist;
    }
}
