package melmeno.co.in.Pojo;

public class AppCategoryModelClass {

    private String cat_id;
    private String name;

    public String getCat_id() {
        return cat_id;
    }

    public String getName() {
        return name;
    }
}
