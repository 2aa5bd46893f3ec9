/*
 * Read-only holder of one name string, filled only by reflection.
 */
package melmeno.co.in.Pojo;

public class PageListModelClass {

    private String name;

    public String getName() {
        return name;
    }
}
