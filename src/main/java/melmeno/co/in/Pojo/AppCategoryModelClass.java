/*
 * Read-only holder for a category's name and id, where Gson fills cat_id from the JSON key "id".
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

public class AppCategoryModelClass {

    @SerializedName("id")
    private String cat_id;
    private String name;

    public String getCat_id() {
        return cat_id;
    }

    public String getName() {
        return name;
    }
}
