/*
 * Holds a single name field that has a getter and no setter.
 */
package melmeno.co.in.Pojo;

public class AppCategoryChildModelClass {

    private String name;

    public String getName() {
        return name;
    }
}
