/*
 * Read-only holder of one catname string, filled only by reflection.
 */
package melmeno.co.in.Pojo;

public class PageCatModelClass {

    private String catname;

    public String getCatname() {
        return catname;
    }
}
