/*
 * Holds one main and sub string pair with plain getters and setters. It is Serializable, so the
 * ExtraModelClass lists inside the Serializable ProductOrderModelClass can be Java-serialised with
 * it.
 */
package melmeno.co.in.Pojo;

import java.io.Serializable;

public class ExtraModelClass implements Serializable {

    private String main;
    private String sub;

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
