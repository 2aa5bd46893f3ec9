/*
 * Read-only id and name pair with getters only; reflection fills the fields.
 */
package melmeno.co.in.Pojo;

public class ProductExtraModelClass {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
