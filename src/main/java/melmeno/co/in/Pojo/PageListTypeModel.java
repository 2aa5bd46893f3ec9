/*
 * Read-only id and name pair, with getters only and no setters.
 */
package melmeno.co.in.Pojo;

public class PageListTypeModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
